/*
 * Shows the document-creation failure toast using the activity held by the ErrorToastConsumer.
 */
package norravio.android.scanner.ui.previewpages

import android.widget.Toast

import norravio.android.scanner.R

internal class ErrorToastRunnable(internal val wrapper: ErrorToastConsumer) : Runnable {

    override fun run() {
        Toast.makeText(wrapper.activity, R.string.module_documents_failed_to_create_document, 0).show()
    }
}
