/*
 * Shows a short toast saying the document could not be created, using the activity reached through
 * the holder's wrapper. It must run on a thread with a Looper.
 */
package norravio.android.scanner.ui.previewpages

import android.widget.Toast
import norravio.android.scanner.R

internal class ShowFailedToastRunnable(private val holder: ErrorLogConsumer): Runnable {
    override fun run() {
        Toast.makeText(holder.wrapper.activity,
            R.string.module_documents_failed_to_create_document,
            Toast.LENGTH_SHORT).show()
    }
}
