/*
 * Lists the image and PDF files of one source and turns a tapped file into a summons. setup reads
 * the channel from the hosting activity's intent and starts a FileManager scan whose listener adds
 * each found file to the list. A tap runs OCR through RecognizeUtils and, on success, opens
 * SummonActivity to add the result. When a later screen returns result code 16, each file's added
 * mark is recomputed, and the scan is stopped when the fragment is destroyed.
 */
package norravio.android.scanner.lawyer.ui.fragment

import android.content.Intent
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import norravio.android.scanner.R
import norravio.android.scanner.event.BackPressedEvent
import norravio.android.scanner.lawyer.model.ChannelType
import norravio.android.scanner.lawyer.model.FileModel
import norravio.android.scanner.lawyer.model.Operator
import norravio.android.scanner.lawyer.model.Summon
import norravio.android.scanner.lawyer.ui.activity.SummonActivity
import norravio.android.scanner.lawyer.ui.adapter.FileListAdapter
import norravio.android.scanner.lawyer.ui.base.BaseListFragment
import norravio.android.scanner.lawyer.utils.FileManager
import norravio.android.scanner.lawyer.utils.RecognizeUtils
import norravio.android.scanner.lawyer.utils.ToastUtil
import norravio.android.scanner.lawyer.utils.ocr.http.ICallBack

/**
 * Lists the images and PDFs of one channel folder (FileExploreActivity.start's channel); a tap recognises the file
 * as a summons and opens it.
 */
class FileExploreFragment : BaseListFragment<FileModel>() {

    override fun getAdapter(): BaseQuickAdapter<FileModel, BaseViewHolder> =
        FileListAdapter(R.layout.item_file_list_layout, mDataSet).apply {
            // The adapter shows mDataSet itself, so the click position indexes the same FileModel
            // that was tapped.
            setOnItemClickListener { _, _, position -> recognize(mDataSet[position]) }
        }

    override fun setup() {
        val channel = requireActivity().intent.getStringExtra(BackPressedEvent.decode(""))
        // Files arrive one at a time; a failed or null result is skipped rather than shown.
        val listener = FileManager.OnScanListener { _, file, isSuccess ->
            if (isSuccess && file != null) addSingle(file)
        }
        // The three named channels scan their FileManager folder; any other value, null included,
        // scans local storage instead.
        when (channel) {
            ChannelType.Wechat -> FileManager.get().scanOnSAF(FileManager.WECHAT_PATH, listener)
            ChannelType.Documents -> FileManager.get().scanOnSAF(FileManager.DOCUMENT_PATH, listener)
            ChannelType.Download -> FileManager.get().scanOnSAF(FileManager.DOWNLOAD_PATH, listener)
            else -> FileManager.get().scanLocalStorage(requireActivity(), listener)
        }
    }

    private fun recognize(file: FileModel) {
        val activity = requireActivity()
        val callBack = ICallBack<Summon> { summon, e ->
            if (summon == null || e != null) {
                ToastUtil.show(R.string.recognize_error)
            } else {
                SummonActivity.start(activity, Operator.ADD, summon)
            }
        }
        if (file.isPdf) {
            RecognizeUtils.get().beginPdfOCRWithLoading(activity, file.uri, callBack)
        } else {
            RecognizeUtils.get().beginImageOCRWithLoading(activity, file.uri, callBack)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // a summons saved or deleted: the files' "added" marks may have changed
        if (resultCode == 16) {
            val files = ArrayList(mDataSet)
            files.forEach { it.computeAddedStatus() }
            addAll(files)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the scan begun in setup, so its listener no longer adds files to this fragment.
        FileManager.get().stopScanning()
    }
}
