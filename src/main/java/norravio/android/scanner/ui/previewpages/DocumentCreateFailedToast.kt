/*
 * Shows a short toast saying the document could not be created, reaching the activity through the
 * ToastErrorConsumer and its owner.
 */
package norravio.android.scanner.ui.previewpages

import android.widget.Toast

import norravio.android.scanner.R

internal class DocumentCreateFailedToast(private val owner: ToastErrorConsumer) : Runnable {
  override fun run() {
    Toast.makeText(
        owner.owner.activity,
        R.string.module_documents_failed_to_create_document,
        Toast.LENGTH_SHORT
    ).show()
  }
}
