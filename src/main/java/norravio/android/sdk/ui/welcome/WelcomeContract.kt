/*
 * Declares the contract between the welcome screen's view and presenter: the view calls Presenter
 * methods with user input, and View callbacks report outcomes such as success, specific errors and
 * extra verification steps. BaseView<Presenter> and BasePresenter tie the two sides together, so
 * each implementation is typed against the other. Phone registration uses one SignUpInfo type
 * throughout: showVerifyPhoneUI receives it, and attemptSendVerifyRegPhoneMsg and
 * attemptRegisterWithPhone both take it with the country code and phone.
 */
package norravio.android.sdk.ui.welcome

import android.net.Uri
import norravio.android.sdk.model.SignUpInfo
import norravio.android.sdk.ui.base.BasePresenter
import norravio.android.sdk.ui.base.BaseView

open interface WelcomeContract {
    interface View : BaseView<Presenter> {
        open fun showNetworkError()

        open fun showLoginNeedTwoFactorsAuthError()

        open fun showLoginAuthFailedError()

        open fun showLoginDisabledByTeamAdminError()

        open fun showAccountConflictUI()

        open fun showInvalidPasscodeMessage()

        open fun showLoginSuccessUI(username: String, token: String)

        open fun showRegisterSuccessUI(username: String, token: String, uid: String)

        open fun showPhoneOnBlacklistUI()

        open fun showEmailExistsError()

        open fun showLoginNeedEmailAuthError(email: String)

        open fun showLoginNeedSetUpTwoFactorsAuthError(url: String)

        open fun showLoginSmsAuthError(originPayload: String)

        open fun showLoginNeedSmsAuth(phone: String)

        open fun showLoginWechatAuthError(originPayload: String)

        open fun showLoginEmailAuthError(originPayload: String)

        open fun showLoginTwoFactorAuthError(originPayload: String)

        open fun showSuspiciousLoginLocationError()

        open fun showTencentVerifyCoderUI(requestCode: Int)

        open fun showRequestSmsTooManyError()

        open fun showSetUpTwoFactorsAuthUI(uri: Uri)

        open fun showVerifyPhoneUI(signUpInfo: SignUpInfo)

        open fun showUnknownError(message: String?)

        /**
         * Takes the seconds still remaining in a countdown as a Long; showCountDownFinishText
         * below covers its end.
         */
        open fun setTickingText(leftSeconds: Long)

        open fun setNextStepButton(enable: Boolean)

        open fun showCountDownFinishText()

        open fun setResendBtn(enable: Boolean)

        open fun showLoginNeedWechatAuth()

        open fun showWechatPasswordUi()

        open fun showWechatEmailUi(unionId: String)
    }

    interface Presenter : BasePresenter {
        open fun attemptSendTfSms(email: String, password: String)

        /**
         * passcode, ticket and randStr are nullable, so a sign-in with only email and password
         * passes null for whichever extra step it lacks.
         */
        open fun attemptSignIn(
            email: String,
            password: String,
            passcode: String?,
            ticket: String?,
            randStr: String?
        )

        /**
         * Two overloads: this one takes no ticket or randStr, while the next requires both as
         * non-null strings.
         */
        open fun attemptRegister(email: String, password: String, nickname: String)

        open fun attemptRegister(
            email: String,
            password: String,
            nickname: String,
            ticket: String,
            randStr: String
        )

        open fun attemptSendVerifyRegPhoneMsg(
            countryCode: String,
            phone: String,
            ticket: String,
            randStr: String
        )

        /**
         * Overload that adds the SignUpInfo; attemptRegisterWithPhone later takes the same
         * SignUpInfo, country code and phone plus the received passcode.
         */
        open fun attemptSendVerifyRegPhoneMsg(
            signUpInfo: SignUpInfo, countryCode: String, phone: String
        )

        open fun attemptRegisterWithPhone(
            signUpInfo: SignUpInfo,
            countryCode: String,
            phone: String,
            passcode: String
        )

        open fun attemptGetCaptcha()

        open fun verifyCode(code: String)

        open fun verifyEmail(email: String, unionId: String)

        /**
         * password is nullable here, unlike every other password parameter in this contract.
         */
        open fun bindingEmail(email: String, password: String?, unionId: String)

    }
}
