/*
 * Runs the sign-in, WeChat single sign-on, e-mail registration and phone registration flows for a
 * WelcomeContract.View. Each NorravioApi call runs on the scheduler provider's io scheduler, and
 * its result is delivered on the ui scheduler as a view call. Credentials come either from a
 * captcha the user solved (ticket and randStr) or from a cached TencentCaptchaResponse (custom
 * ticket, exp, sig, reusable). Every request shares one CompositeDisposable that each call clears
 * first, so starting a request drops the one still pending. Request failures pass through
 * handleError, which turns server error codes into view messages and records which second factor
 * is pending. A one-minute SMS resend countdown survives unsubscribe and subscribe by keeping its
 * end time.
 */
package norravio.android.sdk.ui.welcome

import android.os.CountDownTimer
import android.os.SystemClock
import android.util.Log

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit

import norravio.android.sdk.api.NorravioApi
import norravio.android.sdk.exception.FatalException
import norravio.android.sdk.exception.ServerException
import norravio.android.sdk.model.LoginBody
import norravio.android.sdk.model.RegisterBody
import norravio.android.sdk.model.RegisterPassCodeBody
import norravio.android.sdk.model.RegisterPhoneBody
import norravio.android.sdk.model.SignUpInfo
import norravio.android.sdk.model.TencentCaptchaResponse
import norravio.android.sdk.model.TfSmsBody
import norravio.android.sdk.model.VerifyEmailBody
import norravio.android.sdk.util.Preconditions
import norravio.android.sdk.util.StringUtils
import norravio.android.sdk.util.Validator
import norravio.android.sdk.util.schedulers.BaseSchedulerProvider

import org.json.JSONException
import org.json.JSONObject

/**
 * mNorravioApi is internal, not private, so code in the same module can reach it. The init block
 * hands this presenter to the view as soon as it is constructed.
 */
class WelcomePresenter(private val mView: WelcomeContract.View,
                       private val mSchedulerProvider: BaseSchedulerProvider,
                       internal val mNorravioApi: NorravioApi) : WelcomeContract.Presenter {

    /**
     * Holds the single live request. It is emptied with clear() rather than dispose(), because
     * RxJava disposes anything added to a disposed composite at once, and every later request
     * would then be cancelled on arrival.
     */
    private val mDisposable = CompositeDisposable()

    /**
     * 是否打开了邮箱上的验证邮箱设备链接
     */
    private var isEmailVerify: Boolean = false

    /**
     * 是否是微信 2FA 验证过程
     */
    private var isWeChatVerify: Boolean = false
    /**
     * 手机号二次验证时的手机号信息:
     * - 当服务器抛出 NeedSmsAuthentication 异常时，如果 phone 是手机号, 保存手机号信息用于发送验证消息时使用
     * - 当服务器抛出 NeedSmsAuthentication 异常时，phone 是 微信验证
     * - 当服务器抛出 NeedTwoFactorsAuthentication 异常时，phone 是空值
     */
    private var mPhone: String? = null

    /**
     * 要先在前面验证人机校验token
     */
    private var registerCaptchaRsp: TencentCaptchaResponse? = null

    /**
     * 要先在前面验证人机校验token
     */
    private var loginCaptchaRsp: TencentCaptchaResponse? = null

    init {
        mView.setPresenter(this)
    }

    override fun subscribe() {
        // A countdown cancelled by unsubscribe goes on until the time it was to end.
        if (mCountDownEnd > 0) {
            // Worked example: a countdown started at elapsedRealtime 100000 ends at 160000. If
            // unsubscribe runs at 130000 and subscribe at 145000, the new timer gets 15000 ms, and
            // newCountDownTimer recomputes the same end of 160000.
            mCountDownTimer = newCountDownTimer(mCountDownEnd - SystemClock.elapsedRealtime()).start()
        }
    }

    override fun unsubscribe() {
        // Cancels whatever request is in flight, so no result reaches the view after this.
        mDisposable.clear()
        // CountDownTimer.cancel does not call onFinish, so mCountDownEnd keeps its value, and
        // subscribe can resume the countdown from it.
        mCountDownTimer?.cancel()
    }

    override fun verifyCode(code: String) {
        mDisposable.clear()
        // Exchanges a WeChat SSO code for either a finished login or a unionid that still needs an
        // e-mail bound to it.
        val disposable = mNorravioApi.verifyWxSso(code).subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe({ verifyResult ->
                    verifyResult.apply {
                        // A full login needs both userName and token. If neither that nor a
                        // unionid is present, the view gets no call.
                        if (this.userName != null && this.token != null) {
                            mView.showLoginSuccessUI(this.userName, this.token)
                        } else if (this.unionid != null) {
                            mView.showWechatEmailUi(this.unionid)
                        }
                    }
                }, {
                    handleError(it)
                })

        mDisposable.add(disposable)
    }

    override fun verifyEmail(email: String, unionId: String) {
        // The check throws IllegalStateException on the caller's thread before any request is
        // made.
        check(Validator.validateEmail(email)) { "Invalid email: $email" }
        mDisposable.clear()
        val disposable: Disposable
        // The fallback captcha's ticket, exp, sig and reusable fields are copied into the e-mail
        // check, so the two requests run as one chain.
        disposable = mNorravioApi.fallbackCaptchaV1
                .flatMap {
                    mNorravioApi.verifyEmailV2(
                            VerifyEmailBody().apply {
                                this.email = email
                                this.custom_ticket = it.custom_ticket
                                this.exp = it.exp
                                this.sig = it.sig
                                this.reusable = it.reusable
                            })
                }
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe({ verifyEmailResponse ->
                    // 表示，是注册状态的
                    if (verifyEmailResponse.isNotReg) {
                        // An unregistered address is bound straight away with no password. A
                        // registered one makes the view ask for that account's password, which
                        // then comes back through bindingEmail.
                        bindingEmail(email, null, unionId)
                    } else {
                        mView.showWechatPasswordUi()
                    }
                }, {
                    handleError(it)
                })

        mDisposable.add(disposable)

    }

    override fun bindingEmail(email: String, password: String?, unionId: String) {
        check(Validator.validateEmail(email)) { "Invalid email: $email" }
        // The password is optional: null or empty passes, but a non-empty one must satisfy
        // Validator.validatePassword.
        check(!(StringUtils.isNotEmpty(password) && !Validator.validatePassword(password))) { "Invalid password" }
        mDisposable.clear()
        val disposable = mNorravioApi.bindWxSso(email, password, unionId)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe({ verifyResult ->
                    verifyResult.apply {
                        // The bound result must be a finished login with no unionid left.
                        // Otherwise the check throws IllegalStateException inside the success
                        // callback.
                        check(this.userName != null && this.token != null && this.unionid == null) { "Check failed." }
                        mView.showLoginSuccessUI(this.userName, this.token)
                    }
                }, {
                    handleError(it)
                })

        mDisposable.add(disposable)
    }

    override fun attemptSignIn(email: String, password: String,
                               passcode: String?,
                               ticket: String?,
                               randStr: String?) {
        check(Validator.validateEmail(email)) { "Invalid email: $email" }
        check(Validator.validatePassword(password)) { "Invalid password" }
        // The passcode is validated only when it is non-empty, so a first sign-in without a second
        // factor passes null.
        check(!(StringUtils.isNotEmpty(passcode) && !Validator.isPasscode(passcode!!))) { "Invalid passcode: $passcode" }

        // Credentials are chosen in this order: a solved captcha, then a reusable cached captcha,
        // then a one-time cached ticket. Only if none applies is a new login captcha fetched.
        if (StringUtils.isNotEmpty(ticket) && StringUtils.isNotEmpty(randStr)) {
            attemptSignInInternal(email, password, passcode, ticket, randStr,
                    null, null, null, null)
            return
        }

        // A reusable response is sent as is on every call and never cleared.
        if (this.loginCaptchaRsp != null && this.loginCaptchaRsp!!.isReusable) {
            attemptSignInInternal(email, password, passcode, null, null,
                    this.loginCaptchaRsp!!.customTicket,
                    this.loginCaptchaRsp!!.exp, this.loginCaptchaRsp!!.sig, this.loginCaptchaRsp!!.isReusable)
            return
        }

        // A non-reusable ticket is good for one request. Its fields are copied into locals before
        // being wiped, so this call still sends them.
        if (this.loginCaptchaRsp != null && StringUtils.isNotEmpty(this.loginCaptchaRsp!!.customTicket)) {

            // copy
            val customTicket = this.loginCaptchaRsp!!.customTicket
            val reusable = this.loginCaptchaRsp!!.isReusable
            val exp = this.loginCaptchaRsp!!.exp
            val sig = this.loginCaptchaRsp!!.sig

            // clear
            this.loginCaptchaRsp!!.customTicket = null
            // After the wipe, customTicket is null, so the next attemptSignIn skips this branch
            // and fetches a fresh captcha.
            this.loginCaptchaRsp!!.exp = 0
            this.loginCaptchaRsp!!.sig = null

            attemptSignInInternal(email, password, passcode, null, null,
                    customTicket, exp, sig, reusable)
            return
        }

        // attemptGetLoginCaptcha stores the response and, when no real captcha is needed, calls
        // attemptSignIn again, which then takes one of the cached branches above.
        attemptGetLoginCaptcha(email, password, passcode)

    }

    override fun attemptSendTfSms(email: String, password: String) {
        check(Validator.validateEmail(email)) { "Invalid email: $email" }
        check(Validator.validatePassword(password)) { "Invalid password" }
        mDisposable.clear()
        // Asks the server to send the second-factor SMS. Success needs no view update; only
        // failures are reported.
        val disposable = mNorravioApi.sendTfSms(TfSmsBody(email, password))
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe({ }, this::handleError)

        mDisposable.add(disposable)
    }

    override fun attemptGetCaptcha() {
        // 如果已经存在一个可用的验证码token，就不走下面邏輯
        if (this.registerCaptchaRsp != null && this.registerCaptchaRsp!!.isReusable) {
            return
        }

        // The next-step button is re-enabled only in the completion callback. The error path
        // reports through handleError and does not turn it back on.
        mView.setNextStepButton(false)
        mDisposable.clear()
        val disposable = mNorravioApi.tencentCaptchaResponse
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe({ this.registerCaptchaRsp = it },
                        { handleError(it) },
                        { mView.setNextStepButton(true) })

        mDisposable.add(disposable)
    }

    override fun attemptRegister(email: String, password: String, nickname: String) {
        // attemptGetCaptcha must have delivered a response first; otherwise checkNotNull throws
        // IllegalStateException.
        checkNotNull(this.registerCaptchaRsp)

        if (this.registerCaptchaRsp!!.isNeedRealCaptcha) {
            // 表示需要人机验证
            mView.showTencentVerifyCoderUI(1)
        } else {
            // 如果 token 是reusable的，将直接进行服务器两步验证
            if (this.registerCaptchaRsp!!.isReusable) {
                // Reusable credentials are passed on without clearing, so repeated attempts reuse
                // them.
                val customTicket = this.registerCaptchaRsp!!.customTicket

                val reusable = this.registerCaptchaRsp!!.isReusable

                val exp = this.registerCaptchaRsp!!.exp

                val sig = this.registerCaptchaRsp!!.sig
                attemptSignUpInternal(email, password, nickname, null, null,
                        customTicket, reusable, exp, sig)
            } else if (this.registerCaptchaRsp!!.customTicket != null) {
                val customTicket = this.registerCaptchaRsp!!.customTicket

                val reusable = this.registerCaptchaRsp!!.isReusable

                val exp = this.registerCaptchaRsp!!.exp

                val sig = this.registerCaptchaRsp!!.sig
                attemptSignUpInternal(email, password, nickname, null, null,
                        customTicket, reusable, exp, sig)

                // The wipe comes after attemptSignUpInternal has already built its request body
                // from these values. A second attempt then finds customTicket null and lands in
                // the last branch, which asks for a real captcha.
                this.registerCaptchaRsp!!.customTicket = null
                this.registerCaptchaRsp!!.exp = 0
                this.registerCaptchaRsp!!.sig = null
            } else {
                mView.showTencentVerifyCoderUI(1)
            }
        }
    }

    override fun attemptRegister(email: String, password: String, nickname: String,
                                 ticket: String, randStr: String) {
        // This overload is for the case after the user solved the captcha. It sends ticket and
        // randStr and no cached fields.
        Preconditions.checkNotNull(ticket, "ticket == null")
        Preconditions.checkNotNull(randStr, "randStr == null")
        attemptSignUpInternal(email, password, nickname,
                ticket, randStr, null, null, null, null)
    }

    private fun attemptSignInInternal(email: String, password: String,
                                      passcode: String?, ticket: String?, randStr: String?,
                                      customTicket: String?, exp: Long?, sig: String?, reusable: Boolean?) {
        mDisposable.clear()
        // Arguments go to LoginBody positionally: email, password, passcode, customTicket, exp,
        // sig, reusable, ticket, randStr. Callers fill either the last two or the four cached
        // ones.
        val disposable = mNorravioApi.mobileLoginV2(LoginBody(email, password, passcode, customTicket, exp, sig, reusable, ticket, randStr))
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe({ verifyResult ->
                    mView.showLoginSuccessUI(verifyResult.userName, verifyResult.token)
                }, { handleError(it) })

        mDisposable.add(disposable)
    }

    private fun attemptGetLoginCaptcha(email: String, password: String, passcode: String?) {
        mDisposable.clear()
        val disposable = mNorravioApi.getLoginTencentCaptchaResponse(email)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe({ captchaResponse ->
                    this.loginCaptchaRsp = captchaResponse
                    // The response is stored before branching, so the retry in the else branch and
                    // a later attemptSignIn both see it.
                    if (captchaResponse.isNeedRealCaptcha) {
                        mView.showTencentVerifyCoderUI(3)
                    } else {
                        // Passing null ticket and randStr makes attemptSignIn fall through to the
                        // cached-captcha branches.
                        attemptSignIn(email, password, passcode, null, null)
                    }
                }, { handleError(it) })

        mDisposable.add(disposable)
    }

    private fun attemptSignUpInternal(email: String, password: String, nickName: String,
                                      ticket: String?, randStr: String?,
                                      customTicket: String?, reusable: Boolean?,
                                      exp: Long?, sig: String?) {

        val verifyEmailBody =
                VerifyEmailBody()
                        .apply { this.email = email }
        // Without a solved captcha, all four cached fields are required.
        // Preconditions.checkNotNull rejects any null before a request is made.
        if (ticket == null) {
            Preconditions.checkNotNull(customTicket, "customTicket == null")
            Preconditions.checkNotNull(reusable, "reusable == null")
            Preconditions.checkNotNull(exp, "exp == null")
            Preconditions.checkNotNull(sig, "sig == null")
            verifyEmailBody.apply {
                this.custom_ticket = customTicket
                // VerifyEmailBody takes these as text, e.g. exp 1700 becomes "1700" and reusable
                // true becomes "true".
                this.exp = exp.toString()
                this.sig = sig
                this.reusable = reusable.toString()
            }
        } else {
            verifyEmailBody.apply {
                this.ticket = ticket
                this.randstr = randStr
            }
        }

        mDisposable.clear()
        val disposable1 = mNorravioApi.verifyEmailV2(verifyEmailBody)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe({ verifyEmailResponse ->
                    // 表示，邮件已经被注册了
                    if (!verifyEmailResponse.isNotReg) {
                        // The server reports that the address is already registered.
                        mView.showEmailExistsError()
                    } else if (verifyEmailResponse.isNeedPhone) {
                        // 表示，需要启动手机注册流程
                        val signUpInfo = SignUpInfo(email, password, nickName,
                                registerCaptchaRsp, verifyEmailResponse)
                        // SignUpInfo carries the captcha and this response into the phone step,
                        // where attemptSendVerifyRegPhoneMsg reads the ticket.
                        mView.showVerifyPhoneUI(signUpInfo)
                    } else {
                        try {
                            // 表示，需要默认注册流程
                            val jsonObject = JSONObject(verifyEmailResponse.ticket)
                            // The response ticket is a JSON object whose custom_ticket, reusable,
                            // exp and sig fields authorize the registration. optString yields "",
                            // optBoolean false and optLong 0 for a missing key.
                            userRegister(email, password, nickName, null,
                                    null, null, null,
                                    jsonObject.optString("custom_ticket"),
                                    jsonObject.optBoolean("reusable"),
                                    jsonObject.optLong("exp"),
                                    jsonObject.optString("sig"))
                        } catch (e: JSONException) {
                            handleError(FatalException(e))
                        }
                    }
                }, { handleError(it) })

        mDisposable.add(disposable1)
    }

    private fun userRegister(email: String?, password: String?, nickName: String?,
                             phone: String?, signUpPhoneCode: String?,
                             ticket: String?, randStr: String?, customTicket: String?, reusable: Boolean?,
                             exp: Long?, sig: String?) {
        // Only non-null arguments are copied, so the body's own defaults stay for the rest.
        val body = RegisterBody()
        body.apply {
            this.userName = email
            this.password = password
            this.nickName = nickName

            // Phone and code are set only as a pair, as are ticket and randStr below.
            if (phone != null && signUpPhoneCode != null) {
                this.phone = phone
                this.signUpPhoneCode = signUpPhoneCode
            }

            if (ticket != null && randStr != null) {
                this.ticket = ticket
                this.randStr = randStr
            }

            if (customTicket != null) {
                this.customTicket = customTicket
            }

            if (reusable != null) {
                this.reusable = reusable
            }

            if (exp != null) {
                this.exp = exp
            }

            if (sig != null) {
                this.sig = sig
            }

        }
        mDisposable.clear()
        val disposable = mNorravioApi.userRegister(body)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe({ verifyResult ->
                    verifyResult.apply {
                        // A result without a token shows nothing. email is asserted with !!, which
                        // throws NullPointerException if a caller passed null.
                        if (this.token != null) {
                            mView.showRegisterSuccessUI(email!!, this.token, this.uid)
                        }
                    }
                }, { handleError(it) })

        mDisposable.add(disposable)
    }

    override fun attemptSendVerifyRegPhoneMsg(signUpInfo: SignUpInfo, countryCode: String, phone: String) {
        // A pending verifyEmailV2 response takes precedence over the registration captcha.
        val verifyEmailResponse = signUpInfo.verifyEmailResponse
        if (verifyEmailResponse != null) {
            val ticket = verifyEmailResponse.ticket
            val customTicket: String
            val reusable: Boolean
            val exp: Long
            val sig: String
            try {
                // The ticket is a JSON object with the same four fields that attemptSignUpInternal
                // reads.
                val obj = JSONObject(ticket)
                customTicket = obj.optString("custom_ticket")
                reusable = obj.optBoolean("reusable")
                exp = obj.optLong("exp")
                sig = obj.optString("sig")
            } catch (e: JSONException) {
                // A malformed ticket is thrown to the caller as FatalException rather than
                // reported through handleError.
                throw FatalException(e)
            }


            // Clearing makes a second send, such as a resend after the countdown, take the captcha
            // branch instead of reusing this one-time ticket.
            signUpInfo.clearVerifyEmailRsp()
            attemptSendVerifyRegPhoneMsg(countryCode, phone, null, null,
                    customTicket, reusable, exp, sig)

        } else {
            val captchaResponse = signUpInfo.captchaResponse
            if (captchaResponse.isReusable) {
                val customTicket = captchaResponse.customTicket
                val reusable1 = captchaResponse.isReusable
                val exp1 = captchaResponse.exp
                val sig1 = captchaResponse.sig
                attemptSendVerifyRegPhoneMsg(countryCode, phone, null, null, customTicket,
                        reusable1, exp1, sig1)
            } else {
                // A non-reusable captcha cannot authorize the send, so the user has to solve a
                // real captcha, which arrives through the ticket and randStr overload.
                mView.showTencentVerifyCoderUI(2)
            }
        }
    }

    override fun attemptSendVerifyRegPhoneMsg(countryCode: String, phone: String,
                                              ticket: String, randStr: String) {
        attemptSendVerifyRegPhoneMsg(countryCode, phone, ticket, randStr,
                null, null, null, null)
    }

    private fun attemptSendVerifyRegPhoneMsg(countryCode: String, phone: String,
                                             ticket: String?, randStr: String?,
                                             customTicket: String?, reusable: Boolean?,
                                             exp: Long?, sig: String?) {
        // START 倒计时
        mCountDownTimer?.cancel()
        // The previous timer is cancelled first so two timers never tick the same label. The new
        // one lasts 60000 ms.
        mCountDownTimer = newCountDownTimer(TimeUnit.MINUTES.toMillis(1))
        mView.setResendBtn(false)
        // The countdown starts before the request and runs even if the send fails.
        startCountDown()

        val body = RegisterPhoneBody().apply {
            this.phone = getPhoneWithCountryCode(countryCode, phone)
            // A solved captcha wins only when both ticket and randStr are present. Otherwise the
            // cached fields are sent, even if they are null.
            if (ticket != null && randStr != null) {
                this.ticket = ticket
                this.randStr = randStr
            } else {
                this.customTicket = customTicket
                this.reusable = reusable
                this.exp = exp
                this.sig = sig
            }
        }
        // Clearing here cancels any registration request still pending.
        mDisposable.clear()
        val disposable = mNorravioApi.sendVerifyRegisterPhoneMsg(body)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe({ }, { handleError(it) })
        mDisposable.add(disposable)
    }

    /**
     * 验证、注册
     */
    override fun attemptRegisterWithPhone(signUpInfo: SignUpInfo,
                                          countryCode: String,
                                          phone: String, passcode: String) {

        // The phone number is built the same way as in the send step, so the code is checked
        // against that number.
        val body = RegisterPassCodeBody(getPhoneWithCountryCode(countryCode, phone), passcode)
        val phoneWithCountryCode = getPhoneWithCountryCode(countryCode, phone)
        mDisposable.clear()
        val disposable = mNorravioApi.verifyRegisterPhone(body)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe({
                            val email = signUpInfo.email
                            val password = signUpInfo.password
                            val nickname = signUpInfo.nickname
                            // After the code checks out, registration sends the phone and passcode
                            // only, with no captcha fields.
                            userRegister(email, password, nickname,
                                    phoneWithCountryCode, passcode,
                                    null, null, null, null,
                                    null, null)
                        },
                        { handleError(it) })

        mDisposable.add(disposable)
    }

    private fun handleRequestError(serverException: ServerException) {
        val errorCode = serverException.errorCode
        // mPhone, isWeChatVerify and isEmailVerify record which second factor was requested.
        // TwoFactorsAuthenticationFailed reads them to pick the matching error message.
        when (errorCode) {
            "NeedSmsAuthentication" -> try {
                isWeChatVerify = false
                isEmailVerify = false
                // The phone is either a number or the word Wechat, in any letter case. optString
                // gives "" when the key is missing.
                mPhone = JSONObject(serverException.payload).optString("phone")
                if ("Wechat".equals(mPhone, ignoreCase = true)) {
                    isWeChatVerify = true
                    mView.showLoginNeedWechatAuth()
                } else if (!StringUtils.isEmpty(mPhone)) {
                    mView.showLoginNeedSmsAuth(mPhone!!)
                } else {
                    // An empty phone throws NullPointerException out of this handler, since the
                    // catch below only takes JSONException. mPhone has already been set to "" by
                    // then.
                    throw NullPointerException("phone is null")
                }
            } catch (e: JSONException) {
                // A payload that is not JSON is only printed, and the view gets no call.
                e.printStackTrace()
            }

            "NeedEmailAuthentication" -> {
                isWeChatVerify = false
                mPhone = null
                isEmailVerify = true
                // This branch has no try, so a JSONException here, or the IllegalStateException
                // from a missing email key, leaves the handler.
                val jsonObject = JSONObject(serverException.payload)
                check(jsonObject.has("email")){"email is null"}
                val email = jsonObject.optString("email")
                mView.showLoginNeedEmailAuthError(email)
            }

            "NeedSetupTwoFactorsAuth" -> try {
                // The payload's url is passed to the view. optString gives "" if the key is
                // missing.
                val jsonObject = JSONObject(serverException.payload)
                val url = jsonObject.optString("url")
                mView.showLoginNeedSetUpTwoFactorsAuthError(url)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            "NeedTwoFactorsAuthentication" -> {
                // mPhone null with both flags false marks a generic second factor, so a later
                // failure reaches showLoginTwoFactorAuthError.
                isWeChatVerify = false
                isEmailVerify = false
                mPhone = null
                mView.showLoginNeedTwoFactorsAuthError()
            }

            "TwoFactorsAuthenticationFailed" ->
                if (mPhone != null) {
                    // Example: after NeedSmsAuthentication with phone WECHAT, mPhone is WECHAT and
                    // the WeChat error is shown. If mPhone is "", neither branch matches and
                    // nothing is shown.
                    if ("Wechat".equals(mPhone, ignoreCase = true)) {
                        mView.showLoginWechatAuthError(serverException.payload)
                    } else if (!StringUtils.isEmpty(mPhone)) {
                        mView.showLoginSmsAuthError(serverException.payload)
                    }
                } else {
                    // 微信2FA失败
                    if (isWeChatVerify) {
                        mView.showLoginWechatAuthError(serverException.payload)
                    } else if (isEmailVerify) {
                        mView.showLoginEmailAuthError(serverException.payload)
                    } else {
                        mView.showLoginTwoFactorAuthError(serverException.payload)
                    }
                }

            "AuthenticationFailed" ->
                if ("SuspiciousLoginLocation" == serverException.payload)
                    // Only the exact payload SuspiciousLoginLocation selects this message. Any
                    // other payload counts as a plain authentication failure.
                    mView.showSuspiciousLoginLocationError()
                else
                    mView.showLoginAuthFailedError()

            "DisabledByTeamAdmin" ->
                mView.showLoginDisabledByTeamAdminError()

            "NeedWechatAuthentication" -> {
                // WeChat is recorded through the flag rather than mPhone, which is why the failure
                // branch checks isWeChatVerify when mPhone is null.
                isEmailVerify = false
                mPhone = null
                isWeChatVerify = true
                mView.showLoginNeedWechatAuth()
            }

            "IllegalArgument" ->
                if ("ENUM_PHONE_ON_BLACKLIST" == serverException.payload) {
                    // The payload is matched exactly. Any other IllegalArgument payload shows the
                    // server's detail message.
                    mView.showPhoneOnBlacklistUI()
                } else if ("ENUM_CODE_INVALID" == serverException.payload) {
                    mView.showInvalidPasscodeMessage()
                } else {
                    mView.showUnknownError(serverException.detailMsg)
                }

            "NoSuchUser", "UnAuthorized" ->
                mView.showLoginAuthFailedError()

            "ConflictWithAnotherAccount" ->
                mView.showAccountConflictUI()

            "BlockedTemporarily" ->
                mView.showRequestSmsTooManyError()

            else ->
                mView.showUnknownError(serverException.detailMsg)
        }
    }

    private fun handleError(throwable: Throwable) {
        // Only the top-level throwable is tested; a network exception wrapped in another exception
        // falls through to the unknown-error branch.
        if (throwable is UnknownHostException || throwable is ConnectException || throwable is SocketTimeoutException) {
            mView.showNetworkError()
        } else if (throwable is ServerException) {
            handleRequestError(throwable)
        } else {
            // Unknown errors reach the view as the full stack trace text.
            mView.showUnknownError(Log.getStackTraceString(throwable))
        }
    }

    ////////////////////////////////////////////
    //////////////////短信验证码/////////////////
    ////////////////////////////////////////////

    private var mCountDownTimer: CountDownTimer? = null

    /**
     * The elapsedRealtime at which the running countdown ends; 0 when none runs.
     */
    private var mCountDownEnd = 0L

    private fun startCountDown() {
        // The caller must assign mCountDownTimer first; the !! throws NullPointerException
        // otherwise.
        mCountDownTimer!!.start()
    }

    private fun newCountDownTimer(totalTime: Long): CountDownTimer {
        // The end time is recorded when the timer is built, not when it starts, so it reflects
        // construction time.
        mCountDownEnd = SystemClock.elapsedRealtime() + totalTime
        val period = TimeUnit.SECONDS.toMillis(1)
        return object : CountDownTimer(totalTime, period) {
            override fun onTick(millisUntilFinished: Long) {
                // The value is truncated to whole seconds, e.g. 59999 ms remaining shows 59.
                val second = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)
                mView.setTickingText(second)
            }

            override fun onFinish() {
                // Resetting to 0 stops subscribe from restarting a finished countdown.
                mCountDownEnd = 0
                mView.setResendBtn(true)
                mView.showCountDownFinishText()
            }
        }
    }

    private fun getPhoneWithCountryCode(countryCode: String?, phone: String?): String {
        // Plain concatenation with no separator, e.g. "+1" and "5550100" give "+15550100". A null
        // part would appear as the text "null".
        return countryCode + phone
    }
}
