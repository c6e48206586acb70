/*
 * On subscription, posts a CaptureAnimationTask built from this consumer to the activity's UI
 * thread, giving the task access to the activity and bitmap.
 */
package norravio.android.scanner.ui.capture

import android.graphics.Bitmap

import io.reactivex.functions.Consumer

import org.reactivestreams.Subscription

internal class BitmapPreviewConsumer(
  val activity: CaptureActivity,
  val bitmap: Bitmap,
) : Consumer<Subscription?> {

  override fun accept(subscription: Subscription?) {
    activity.runOnUiThread(
      CaptureAnimationTask(this)
    )
  }
}
