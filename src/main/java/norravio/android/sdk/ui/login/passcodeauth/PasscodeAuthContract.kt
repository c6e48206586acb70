package norravio.android.sdk.ui.login.passcodeauth

import norravio.android.sdk.ui.base.BasePresenter
import norravio.android.sdk.ui.base.BaseView

/**
 * Contract between the passcode step of sign-in and its presenter.
 */
interface PasscodeAuthContract {

    interface View : BaseView<Presenter> {
        /**
         * Shows where the passcode was sent: the message, and the target (phone or email) if any.
         */
        fun showMessage(message: String, target: String?)
    }

    interface Presenter : BasePresenter {
        fun submitPasscode(passcode: String)

        fun resendPasscode()
    }
}
