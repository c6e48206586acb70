/*
 * Shows the activity's progress indicator when the flag is true; false does nothing.
 */
package norravio.android.scanner.ui.editcapture

internal suspend fun applyActivityFlag(flag: Boolean, activity: EditCapturesActivity) {
    if (flag) activity.showProgress(true)
}
