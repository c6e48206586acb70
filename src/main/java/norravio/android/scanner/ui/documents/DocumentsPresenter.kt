/*
 * Loads grouped document results from the repository into the view and hides the loading indicator
 * when done. It then starts document syncing, with the flag passed to DocumentService true only
 * when the user needs no login and auto-upload is on. It also runs manual syncs that depend on
 * connectivity, and it deletes documents or resets their sync path. Each operation first clears
 * the shared mDisposable, so starting one disposes any chain still pending. The flags in the
 * companion object are shared by every presenter instance.
 */
package norravio.android.scanner.ui.documents

import io.reactivex.Flowable
import norravio.android.scanner.data.DSDocumentResult
import norravio.android.scanner.data.DocScannerRepository
import norravio.android.scanner.data.UserInfoRepository
import norravio.android.scanner.service.DocumentService
import norravio.android.scanner.ui.base.DSAbstractPresenter
import norravio.android.scanner.ui.dialog.AddWatermarkDialog
import norravio.android.scanner.util.L
import norravio.android.sdk.util.NetworkUtils
import norravio.android.sdk.util.StringUtils
import norravio.android.sdk.util.schedulers.BaseSchedulerProvider

/**
 * Presenter class for the documents view.
 */
class DocumentsPresenter constructor(rootView: DocumentsContract.View,
                                     schedulerProvider: BaseSchedulerProvider,
                                     private val docScannerRepository: DocScannerRepository,
                                     private val userInfoRepository: UserInfoRepository)
  : DSAbstractPresenter<DocumentsContract.View>(rootView, schedulerProvider),
  DocumentsContract.Presenter {

    override fun subscribe() {
        L.d(TAG, AddWatermarkDialog.decode("") + initialLoad)
        loadToken()
        // initialLoad lives in the companion object, so only the first subscribe in the process
        // passes true; later instances get false.
        loadDocuments(initialLoad)
        initialLoad = false
    }

    override fun loadToken() {
        // An empty token disables the loading indicator; any stored token enables it.
        if (StringUtils.isEmpty(userInfoRepository.token)) {
            mView.setLoadingIndicatorEnabled(false)
        } else {
            mView.setLoadingIndicatorEnabled(true)
        }
    }

    override fun loadDocuments(recreateDocuments: Boolean) {
        // Clearing here disposes any pending load, delete or reset before the new query starts.
        mDisposable.clear()
        val documentResults = ArrayList<Any?>()
        mDisposable.add(
                docScannerRepository.listGroupDocumentResultsRx()
                        .doOnNext { documentResults.add(it) }
                        .doOnSubscribe { mView.setLoadingIndicator(true) }
                        .observeOn(mSchedulerProvider.ui())
                        .subscribe(
                        DocumentsArrayConsumer(this),
                        { error -> mView.showLoadingDocumentsError() },
                        {
                            // Completion hides the indicator and then starts a sync.
                            mView.setLoadingIndicator(false)
                            DocumentService.syncDocuments(!userInfoRepository.needLogin() && userInfoRepository.isAutoUpload())
                        }
                )
        )
    }

    override fun syncDocuments(manual: Boolean, results: List<DSDocumentResult>) {
        // all() is true for an empty list, so no results still shows the all-synced UI.
        val isAllSynced = results.all { it.synced == true }
        if (isAllSynced) {
            mView.showAllDocumentsSyncedUi()
        } else {
            // With the Wi-Fi-only setting, mobile data is not enough; otherwise any connection
            // lets the sync start.
            if (userInfoRepository.isOnlyWiFi()) {
                if (NetworkUtils.isWifiConnected()) {
                    DocumentService.syncDocuments(true)
                } else {
                    mView.showWiFiConnectedError()
                    // A blocked sync turns off canAutoSync for every instance.
                    canAutoSync = false
                }
            } else {
                if (NetworkUtils.isConnected()) {
                    DocumentService.syncDocuments(true)
                } else {
                    mView.showNetworkConnectedError()
                    canAutoSync = false
                }
            }
        }
        // Only manual syncs hide the indicator, whichever branch ran above.
        if (manual) {
            mView.setLoadingIndicator(false)
        }
    }


    override fun deleteDocuments(results: List<DSDocumentResult>) {
        // Returning early keeps pending chains alive, because mDisposable is not cleared.
        if (results.isEmpty()) return
        mDisposable.clear()
        mDisposable.add(
                Flowable.defer {
                    docScannerRepository.deleteDocumentResults(results)
                    Flowable.just(Unit)
                }.subscribeOn(mSchedulerProvider.io())
                        .observeOn(mSchedulerProvider.ui())
                        .doFinally { loadDocuments(false) }
                        .subscribe({}, { mView.showOperationError() })
        )
    }

    override fun resetDocumentSyncPath(documentResult: DSDocumentResult) {
        mDisposable.clear()
        mDisposable.add(
                Flowable.just(documentResult)
                        .subscribeOn(mSchedulerProvider.io())
                        .map { result ->
                            docScannerRepository.resetDocumentSyncPath(result)
                            // Mapping to Unit lets the subscriber react to completion of the reset
                            // call.
                            Unit
                        }
                        .observeOn(mSchedulerProvider.ui())
                        .subscribe({
                            // The error shows if the passed result still has failure details after
                            // the reset.
                            if (documentResult.syncedFailedDetails != null) {
                                mView.showOperationError()
                            }
                        }, { mView.showOperationError() })
        )
    }


    companion object {
        private val TAG = ""
        private var initialLoad = true

        /**
         * Public and shared across instances; syncDocuments resets it to false when the network
         * check fails.
         */
        var canAutoSync = false
    }
}
