package norravio.android.sdk.ui.norravio

import norravio.android.sdk.ui.base.BasePresenter
import norravio.android.sdk.ui.base.BaseView

/**
 * Contract between the cloud folder picker and its presenter.
 */
interface NSNorravioContract {

    interface View : BaseView<Presenter> {
        fun showFiles(norravioFiles: List<NorravioFile>)

        fun showNoFile()

        fun showRefreshing()

        fun hideRefreshing()

        fun loadNorravioFilesError(errorMsg: String?)

        fun chooseMyNorravio()

        /**
         * The permission id the server gives on the folder asked for in
         * [Presenter.fetchPermission].
         */
        fun onPermissionChecked(permissionId: Int)
    }

    interface Presenter : BasePresenter {
        /**
         * Lists the sandboxes of the user.
         */
        fun loadMainDirectories()

        /**
         * Lists the content of a folder.
         */
        fun loadFiles(norravioFile: NorravioFile)

        fun fetchPermission(norravioFile: NorravioFile)
    }
}
