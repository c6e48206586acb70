package norravio.android.sdk.ui.login.passcodeauth

import org.greenrobot.eventbus.EventBus

/**
 * Shows the passcode step and hands the passcode, or a resend request, to the sign-in screen
 * over EventBus.
 *
 * @param message tells where the passcode was sent
 * @param target the phone or email it was sent to, if any
 */
class PasscodeAuthPresenter(
    private val view: PasscodeFragment,
    private val message: String,
    private val target: String?
) : PasscodeAuthContract.Presenter {

    init {
        view.setPresenter(this)
    }

    override fun subscribe() {
        view.showMessage(message, target)
    }

    override fun unsubscribe() {
    }

    override fun submitPasscode(passcode: String) {
        EventBus.getDefault().post(PasscodeMsg(passcode))
    }

    override fun resendPasscode() {
        EventBus.getDefault().post(SendPasscodeMsg())
    }
}
