/*
 * Handles the two ends of the preview's navigation bar in normal mode: the start end goes back,
 * and the end end saves the pages. Saving first deletes any temp document the activity holds, then
 * takes one of three paths. In ID mode the pages are loaded and saved in a deferred Observable
 * behind a progress dialog. A document edited again gets the collected pages, is updated and the
 * activity closes. Otherwise the pages go to the save screen, which is started for a result.
 */
package norravio.android.scanner.ui.previewpages

import android.view.View
import io.reactivex.Observable
import norravio.android.scanner.service.DocumentService
import norravio.android.scanner.ui.savedocument.SaveDocumentActivity
import norravio.android.scanner.widget.NavigationView
import norravio.android.sdk.ui.common.ProgressDialogFragment

/**
 * Navigation bar of the normal mode: back, or save the pages (a new document goes to
 * [SaveDocumentActivity], a document edited again is updated).
 */
internal class SetNormalUiCallback(internal val activity: PreviewPagesActivity) :
    NavigationView.OnNavigationViewListener {
    override fun onStartClicked(view: View) {
        activity.onBackPressed()
    }

    override fun onEndClicked(view: View) {
        // The temp document is deleted before any save path is chosen, so it is gone even when the
        // later save in ID mode reports an error.
        if (activity.document != null) {
            DocumentService.deleteTempDocument(activity.document!!)
        }
        if (activity.isIdMode) {
            ProgressDialogFragment.showProgressDialog(activity.supportFragmentManager)
            // defer builds the loading work only when subscribe runs below, so nothing happens
            // until the subscription is made.
            val disposable = Observable.defer(LoadPagesCallable(this))
                    .compose(activity.applySchedulersWithProgress())
                    .subscribe(SaveResultConsumer(this), SetNormalUiErrorConsumer(this))
            activity.disposables.add(disposable)
        } else {
            if (activity.documentEditAgain != null) {
                activity.documentEditAgain!!.setPages(activity.collectPages())
                DocumentService.updateDocument(activity.documentEditAgain!!)
                activity.finish()
            } else {
                // Request code 2 is what the activity's result callback receives when the save
                // screen returns.
                activity.startActivityForResult(SaveDocumentActivity.makeIntent(activity, activity.collectPages()), 2)
            }
        }
    }
}
