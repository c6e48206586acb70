/*
 * Binds each FileModel to a row showing its name, an icon, and a marker whose visibility follows
 * the added flag.
 */
package norravio.android.scanner.lawyer.ui.adapter

import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import norravio.android.scanner.App
import norravio.android.scanner.R
import norravio.android.scanner.lawyer.model.FileModel
import norravio.android.scanner.lawyer.utils.CommonUtils

class FileListAdapter(layoutResId: Int, data: List<FileModel>)
    : BaseQuickAdapter<FileModel, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: FileModel) {
        helper.setText(R.id.file_name, item.name)
        if (item.isImage()) {
            // Image files get a thumbnail that Glide loads from their uri, resized to a 32dp
            // square converted to pixels; all other files show the PDF icon.
            val size = CommonUtils.dp2px(App.context, 32f)
            Glide.with(App.context).load(item.uri).override(size, size)
                    .into(helper.getView<View>(R.id.file_icon) as ImageView)
        } else {
            helper.setImageResource(R.id.file_icon, R.drawable.icon_pdf)
        }
        helper.setGone(R.id.file_added, item.added)
    }
}
