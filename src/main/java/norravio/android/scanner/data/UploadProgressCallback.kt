package norravio.android.scanner.data

import norravio.android.scanner.util.L
import norravio.android.sdk.api.upload.ProgressCallback

/**
 * Logs the progress of a block upload of an exported document.
 */
internal class UploadProgressCallback : ProgressCallback {
    override fun onProgress(progress: Int) {
        L.d(UploadProgressCallback::class.java.simpleName, progress.toString())
    }
}
