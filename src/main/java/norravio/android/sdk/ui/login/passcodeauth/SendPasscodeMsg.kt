package norravio.android.sdk.ui.login.passcodeauth

/**
 * Posted on EventBus when the user asks for the passcode to be texted again.
 */
class SendPasscodeMsg
