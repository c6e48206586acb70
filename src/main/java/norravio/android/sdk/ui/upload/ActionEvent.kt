/*
 * Event carrying one action name, compared against the ACTION_BACK or ACTION_SAVE constants.
 */
package norravio.android.sdk.ui.upload

data class ActionEvent(val action: String) {
    companion object {
        const val ACTION_BACK = "back"
        const val ACTION_SAVE = "save"
    }
}
