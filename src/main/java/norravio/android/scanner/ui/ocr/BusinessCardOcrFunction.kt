/*
 * Maps a Base64 image to the raw body text of a synchronous business-card OCR request.
 */
package norravio.android.scanner.ui.ocr

import io.reactivex.functions.Function
import java.io.IOException

internal object BusinessCardOcrFunction : Function<String, String> {
    
    @Throws(IOException::class)
    override fun apply(base64Image: String): String {
        // execute() blocks, so this must run off the main thread. A missing token or body throws
        // NullPointerException, which RxJava turns into onError.
        return MApiManager.getBaiduOcrApi().businessCardOcr(
            BusinessCardHelper.getToken() ?: throw NullPointerException(),
            base64Image).execute().body()?.string() ?: throw NullPointerException()
    }
}
