/*
 * Binds each NorravioFile to an ns_item_file row: the name always, the size only for files, and
 * the folder or file icon chosen by isDirectory.
 */
package norravio.android.sdk.ui.norravio

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import norravio.android.sdk.R

/**
 * Rows of the cloud folder picker: icon, name, and the size of files.
 */
class NSNorravioFilesAdapter :
    BaseQuickAdapter<NorravioFile, BaseViewHolder>(R.layout.ns_item_file, null) {

    override fun convert(helper: BaseViewHolder, item: NorravioFile) {
        // Rows that are not files get a blank size, so a recycled row never keeps a size from a
        // file it showed earlier.
        helper.setText(R.id.fileName, item.name)
            .setText(R.id.fileSize, if (item.isFile) item.fileSize else "")
            .setImageResource(
                R.id.fileIcon,
                if (item.isDirectory) R.drawable.ns_ic_folder else R.drawable.ns_ic_file
            )
    }
}
