/*
 * Toggles the watermark on the preview pages from one button, with the activity's waterMarkAdded
 * flag choosing the path. When the flag is set, a progress dialog shows, the watermark helper
 * comes from a deferred callable, the map step applies RemoveWaterMarkFunction, and the outcome
 * goes to WatermarkRemovedConsumer. When the flag is clear, a text dialog opens prefilled with the
 * helper's current text, and its confirm listener handles the adding.
 */
package norravio.android.scanner.ui.previewpages

import android.view.View
import com.bytedance.applog.tracker.Tracker
import io.reactivex.Observable
import norravio.android.scanner.R
import norravio.android.scanner.ui.common.EditTextDialogFragment
import norravio.android.sdk.ui.common.ProgressDialogFragment

/**
 * The watermark button of the preview: removes the watermark from all pages when one is added,
 * otherwise asks for the watermark text and adds it to all pages.
 */
internal class WaterMarkDialogHolder(internal val activity: PreviewPagesActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        Tracker.onClick(v)
        if (activity.waterMarkAdded) {
            ProgressDialogFragment.showProgressDialog(activity.supportFragmentManager)
            // defer runs the helper callable only on subscription, so the removal starts when
            // subscribe is called below.
            val disposable = Observable.defer(WaterMarkHelperCallable(activity))
                    .map(RemoveWaterMarkFunction(this))
                    .compose(activity.applySchedulersWithProgress())
                    .subscribe(WatermarkRemovedConsumer(this), PrintErrorConsumer)
            activity.disposables.add(disposable)
        } else {
            // The prefill is null when the activity has no watermark helper yet, so the dialog
            // then opens empty.
            EditTextDialogFragment.newInstance(
                    activity.getString(R.string.module_add_watermark),
                    activity.getString(R.string.module_edit_capture_watermark_empty),
                    activity.waterMarkHelper?.waterMarkText,
                    activity.getString(R.string.common_ok),
                    activity.getString(R.string.common_cancel))
                    .setPositiveClickListener(WaterMarkConfirmListener(this))
                    .show(activity.supportFragmentManager, null)
        }
    }
}
