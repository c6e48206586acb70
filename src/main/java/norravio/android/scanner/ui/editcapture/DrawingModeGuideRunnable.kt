/*
 * Shows the drawing-mode guide dialog when run, with the circle highlight on the activity's tvCrop
 * view, under the fragment tag "dialog_drawing_mode_guide".
 */
package norravio.android.scanner.ui.editcapture

internal class DrawingModeGuideRunnable(
    private val activity: EditCapturesActivity
) : Runnable {

  public override fun run() {
    DrawingModeGuideDialogFragment.newInstance()
        .setCircleHighlightView(activity.tvCrop)
        .show(activity.supportFragmentManager, "dialog_drawing_mode_guide")
  }
}
