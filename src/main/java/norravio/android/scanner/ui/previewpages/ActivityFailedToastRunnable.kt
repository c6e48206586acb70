/*
 * Shows the document-creation failure string as a short toast, using the held preview activity as
 * context.
 */
package norravio.android.scanner.ui.previewpages

import android.widget.Toast

import norravio.android.scanner.R

internal class ActivityFailedToastRunnable(internal val activity: PreviewPagesActivity) : Runnable {

    override fun run() {
        Toast.makeText(activity, R.string.module_documents_failed_to_create_document, 0).show()
    }
}
