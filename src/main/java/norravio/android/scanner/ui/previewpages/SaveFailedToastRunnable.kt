/*
 * Shows the document-creation failure string as a short toast, with the activity taken from its
 * PagesErrorConsumer holder.
 */
package norravio.android.scanner.ui.previewpages

import android.widget.Toast

import norravio.android.scanner.R

internal class SaveFailedToastRunnable(internal val holder: PagesErrorConsumer) : Runnable {

    override fun run() {
        Toast.makeText(holder.activity,
                R.string.module_documents_failed_to_create_document, 0).show()
    }
}
