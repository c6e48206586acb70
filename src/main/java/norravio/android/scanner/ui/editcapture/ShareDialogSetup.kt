/*
 * Sets up a share dialog so that picking a format either shares the current page as a picture or
 * has DocumentService build a temporary PDF from the current page or from all pages.
 */
package norravio.android.scanner.ui.editcapture

import norravio.android.scanner.event.RecordEvent
import norravio.android.scanner.service.DocumentService
import norravio.android.scanner.ui.dialog.AddWatermarkDialog
import norravio.android.scanner.ui.dialog.PageSortDialog
import norravio.android.scanner.ui.dialog.ShareDocumentDialog
import norravio.android.scanner.ui.savedocument.SaveDocumentFormat

/**
 * 分享文档对话框设置
 * 按所选格式分享当前页或全部页面
 */
class ShareDialogSetup(private val activity: EditCapturesActivity) : (ShareDocumentDialog) -> Unit {
    override fun invoke(dialog: ShareDocumentDialog) {
        setupDialog(dialog)
    }

    private fun setupDialog(dialog: ShareDocumentDialog) {
        // isAll matters only for PDF, because the JPG branch always shares the current page.
        dialog.setListener { isAll, saveDocumentFormat ->
            RecordEvent.docShare(saveDocumentFormat, isAll)
            when (saveDocumentFormat) {
                SaveDocumentFormat.JPG -> activity.sharePicture(activity.pages2[activity.viewPager.currentItem])
                SaveDocumentFormat.PDF -> {
                    // Progress is shown before the temporary document is requested.
                    activity.showProgress(true)
                    // documentName stays null when documentResult is null. Otherwise it joins the
                    // result's name, a decoded string and the 1-based current position, so pager
                    // index 2 adds 3.
                    val documentName = activity.documentResult?.let {
                        "${it.name}${AddWatermarkDialog.decodeString("")}${activity.viewPager.currentItem + 1}"
                    }
                    // Both calls pass the same name and flags. Only the page list differs: a copy
                    // of pages2 for all pages, or a list holding just the current page.
                    if (isAll) {
                        DocumentService.createTempDocument(
                            ArrayList(activity.pages2), null, documentName, false,
                            PageSortDialog.decodeString("")
                        )
                    } else {
                        DocumentService.createTempDocument(
                            arrayListOf(activity.pages2[activity.viewPager.currentItem]), null,
                            documentName, false,
                            PageSortDialog.decodeString("")
                        )
                    }
                }
                else -> error(
                    PageSortDialog.decodeString("") + saveDocumentFormat
                )
            }
        }
    }
}
