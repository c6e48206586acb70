/*
 * Drives the file-browser view: it asks the repository for user info or a directory listing on the
 * io scheduler, turns the result into a sorted list of NorravioFile entries, and hands it to the
 * view on the ui scheduler. The top level is built from the user's sandboxes. Deeper levels are
 * built from directory metadata, filtered to directories only. The view shows a refreshing state
 * while each list load runs, and unsubscribe cancels those loads through one CompositeDisposable.
 * The constructor registers the presenter with the view, so the view has it as soon as it is
 * built.
 */
package norravio.android.sdk.ui.norravio

import android.text.TextUtils
import io.reactivex.disposables.CompositeDisposable
import java.util.Collections
import norravio.android.sdk.R
import norravio.android.sdk.model.Metadata
import norravio.android.sdk.model.Sandbox
import norravio.android.sdk.util.MetadataUtils
import norravio.android.sdk.util.NorravioUtils
import norravio.android.sdk.util.schedulers.SchedulerProvider
import norravio.android.sdk.util.sort.NorravioFileComparator

class NSNorravioFilesPresenter(private val mView: NSNorravioContract.View,
                               private val filesRepository: NSNorravioFilesRepository) : NSNorravioContract.Presenter {

    /**
     * Collects the subscriptions from loadMainDirectories and loadFiles so unsubscribe can cancel
     * them together; clear leaves the container usable for later loads.
     */
    private val compositeDisposable = CompositeDisposable()

    private val schedulerProvider: SchedulerProvider = SchedulerProvider.instance()

    init {
        mView.setPresenter(this)
    }

    override fun subscribe() {
    }

    /**
     * Asks the repository for the permission of one entry and passes the emitted Int to the view
     * on the ui scheduler.
     */
    override fun fetchPermission(norravioFile: NorravioFile) {
        filesRepository.fetchPermission(norravioFile.sandbox, norravioFile.path)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe { t -> mView.onPermissionChecked(t) }
    }

    override fun loadMainDirectories() {
        // Top-level listing: the user's sandboxes become the entries, and doOnSubscribe and
        // doFinally bracket the request with the view's refreshing indicator on both success and
        // error.
        filesRepository.fetchUserInfo()
            .subscribeOn(schedulerProvider.io())
            .map { t -> t.sandboxes }
            .observeOn(schedulerProvider
            .ui()).doOnSubscribe {
                mView.showRefreshing()
            }
            .doFinally {
                mView.hideRefreshing()
            }
            .map {
                t -> sandboxListToNorravioFiles(t!!)
            }.subscribe({
                t: List<NorravioFile> -> mView.showFiles(t)
            }) { throwable ->
                mView.loadNorravioFilesError(throwable.message)
            }.let(compositeDisposable::add)
    }

    /**
     * Builds one entry per sandbox: an unnamed sandbox is renamed and placed at index 0, and the
     * others are appended in input order before the sort below.
     */
    private fun sandboxListToNorravioFiles(list: List<Sandbox>): List<NorravioFile> {
        val norravioFiles = ArrayList<NorravioFile>()
        for (sandbox: Sandbox in list) {
            val norravioFile: NorravioFile = NorravioFile.buildWithSandbox(sandbox)
            if (TextUtils.isEmpty(sandbox.name)) {
                // A sandbox with no name is shown under the localized My Norravio label.
                norravioFile.name = NorravioUtils.getApp().getString(R.string.my_norravio)
                norravioFiles.add(0, norravioFile)
            } else {
                norravioFiles.add(norravioFile)
            }
        }

        // Only an entry with an empty sandbox name is inserted at index 0, so index 0 is held
        // aside while the rest are sorted and then put back on top. For example, [B, "", A]
        // becomes the My Norravio entry followed by A and B in comparator order.
        val syncDirectory = norravioFiles.first()
        norravioFiles.removeAt(0)
        Collections.sort(norravioFiles, NorravioFileComparator())
        norravioFiles.add(0, syncDirectory)
        return norravioFiles
    }

    /**
     * Keeps only directories (see matches), wraps each in a NorravioFile tied to the given
     * sandbox, then sorts them, so plain files never reach the view.
     */
    private fun metadataListToNorravioFiles(metadatas: List<Metadata>, sandbox: Sandbox?): List<NorravioFile> {
        val norravioFiles = ArrayList<NorravioFile>()
        metadatas.filter { it -> this@NSNorravioFilesPresenter.matches(it) }
            .mapTo(norravioFiles, {t -> NorravioFile.buildWithMetadata(sandbox!!, t)})

        val comparator = NorravioFileComparator()
        Collections.sort(norravioFiles, comparator)
        return norravioFiles
    }

    private fun matches(metadata: Metadata): Boolean {
        return MetadataUtils.isDirectory(metadata)
    }

    override fun loadFiles(norravioFile: NorravioFile) {
        // The root entry is a sync directory whose name equals the localized root label; opening
        // it reloads the sandbox list instead of listing a path.
        if (norravioFile.isSyncDirectory &&
                norravioFile.name == NorravioUtils.getApp().getString(R.string.norravio_root_directory)) {
            loadMainDirectories()
            return
        }

        filesRepository.listDirectories(norravioFile.sandbox, norravioFile.path)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .doOnSubscribe {
                mView.showRefreshing()
            }
            .doFinally {
                mView.hideRefreshing()
            }
            .map {
                t -> metadataListToNorravioFiles(t, norravioFile.sandbox)
            }
            .subscribe({
                t: List<NorravioFile> -> mView.showFiles(t)
            }, { throwable ->
                mView.loadNorravioFilesError(throwable.message)
            }).let(compositeDisposable::add)
    }

    /**
     * Disposes the pending list loads, so results that arrive later are not delivered to the view.
     */
    override fun unsubscribe() {
        compositeDisposable.clear()
    }

}
