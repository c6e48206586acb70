/*
 * Starts document creation on click. It shows a progress dialog, then defers the split-or-combine
 * work through the activity's scheduler transform and sends results to PagesLoadConsumer and
 * errors to PrintErrorConsumer.
 */
package norravio.android.scanner.ui.previewpages

import android.view.View
import com.bytedance.applog.tracker.Tracker
import io.reactivex.Observable
import norravio.android.sdk.ui.common.ProgressDialogFragment

internal class CreateDocumentClickListener(internal val activity: PreviewPagesActivity) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        Tracker.onClick(v)
        ProgressDialogFragment.showProgressDialog(activity.supportFragmentManager)
        // Adding the subscription to activity.disposables puts it in the activity's disposable
        // set.
        activity.disposables.add(Observable
            .defer(SplitOrCombineCallable(this))
            .compose(activity.applySchedulersWithProgress())
            .subscribe(PagesLoadConsumer(this), PrintErrorConsumer)
        )
    }
    
}
