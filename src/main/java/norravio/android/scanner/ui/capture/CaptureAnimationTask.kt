/*
 * Runnable that plays the activity's capture animation with the owner's bitmap.
 */
package norravio.android.scanner.ui.capture

internal class CaptureAnimationTask(private val owner: BitmapPreviewConsumer) : Runnable {

    override fun run() {
        owner.activity.captureAnimation(owner.bitmap)
    }
}
