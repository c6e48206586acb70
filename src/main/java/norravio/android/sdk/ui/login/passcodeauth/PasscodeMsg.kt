package norravio.android.sdk.ui.login.passcodeauth

/**
 * Posted on EventBus when the user submits a sign-in passcode.
 */
data class PasscodeMsg(val passcode: String)
