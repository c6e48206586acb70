/*
 * Shows the document-creation failure string as a short toast, reaching the activity through
 * holder.outer.activity.
 */
package norravio.android.scanner.ui.previewpages

import android.widget.Toast

import norravio.android.scanner.R

internal class CreateFailedToastRunnable(internal val holder: SetNormalUiErrorConsumer) : Runnable {

    override fun run() {
        Toast.makeText(holder.outer.activity,
                R.string.module_documents_failed_to_create_document, 0).show()
    }
}
