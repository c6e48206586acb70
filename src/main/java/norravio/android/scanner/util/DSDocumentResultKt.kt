/*
 * Gives DSDocumentResult a DiffUtil callback and helpers. The helpers count readable pages, mark
 * or detect an in-process state shown by a null document or path, check editability, and compare
 * documents by id. The editability check can replace the page list, so calling it changes the
 * document.
 */
package norravio.android.scanner.util

import androidx.recyclerview.widget.DiffUtil
import java.io.File
import norravio.android.scanner.common.DocumentByDateDescComparator
import norravio.android.scanner.data.DSDocumentResult
import norravio.android.scanner.ui.main.CaptureEvent

private val sortKey = DocumentByDateDescComparator.decodeString("")

/**
 * Items match by id alone; contents compare with ==, so how deep that comparison goes depends on
 * DSDocumentResult's equals.
 */
val dsDocumentDiffCallback = object : DiffUtil.ItemCallback<DSDocumentResult>() {
    override fun areItemsTheSame(oldItem: DSDocumentResult, newItem: DSDocumentResult): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: DSDocumentResult, newItem: DSDocumentResult): Boolean {
        return oldItem == newItem
    }
}

/**
 * 可读 Page 的数目
 */
fun DSDocumentResult.readablePageSize(): Int {
    // Null or empty pages give 0; a first page that is combinable and marked combined makes the
    // whole list count as 1; otherwise three pages give 3.
    return when {
        pages?.isEmpty() != false -> 0
        pages!!.first().isCombinable() &&
            pages!!.first().isCombinedSafe() -> 1
        else -> pages?.size ?: 0
    }
}

/** 判断是否 process 中 */
fun DSDocumentResult.isInProcess(): Boolean {
    // becomeInProcess sets both fields to null, which this check then reports as in process.
    return document == null || path == null
}

/** 将 this 转为 process 中 */
fun DSDocumentResult.becomeInProcess() {
    document = null
    path = null
}

fun DSDocumentResult.isEditable(): Boolean {
    L.d(DocumentByDateDescComparator.decodeString(""), CaptureEvent.decodeString("") + pages.size + DocumentByDateDescComparator.decodeString("") + completePagesIDCard?.size)

    if (pages.isEmpty())
        return false
    // When completePagesIDCard is set, it replaces pages before the file checks, so the
    // replacement list is what gets checked and kept on the document.
    if (completePagesIDCard != null)
        pages = completePagesIDCard

    val iterator = pages.iterator()
    while (iterator.hasNext()) {
        val page = iterator.next()
        // A single missing file or a page without scenarioOrdinal makes the whole document not
        // editable.
        if (!File(page.path).exists() || page.scenarioOrdinal == null)
            return false
    }

    return true
}

/**
 * 两个文档是否相同.
 */
fun DSDocumentResult.isSame(document: DSDocumentResult): Boolean {
    // Only ids are compared, so two versions of one document with different contents still count
    // as the same.
    return id == document.id
}
