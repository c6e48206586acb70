/*
 * Adds one header to every request that passes through the OkHttp chain. The header name and its
 * value both come from decode calls made on each request.
 */
package norravio.android.scanner.ui.ocr

import norravio.android.scanner.event.BackPressedEvent
import norravio.android.scanner.util.ShareUtils
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

internal object AuthHeaderInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain : Interceptor.Chain) : Response {
        // header() replaces any existing header with the same name instead of adding a second one.
        return chain.proceed(chain.request().newBuilder()
            .header(ShareUtils.decodeString(""), BackPressedEvent.decode("")).build())
    }
}
