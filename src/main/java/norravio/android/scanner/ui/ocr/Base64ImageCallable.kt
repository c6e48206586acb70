/*
 * Wraps the Base64 encoding of one file in a Callable, so that Observable.defer reads the file
 * only when it is subscribed.
 */
package norravio.android.scanner.ui.ocr

import io.reactivex.Observable
import norravio.android.sdk.internal.Base64Coder
import java.io.IOException
import java.util.concurrent.Callable

internal class Base64ImageCallable(private val filePath : String) : Callable<Observable<String>> {
    @Throws(IOException::class)
    override fun call() : Observable<String> {
        // The file is encoded inside call(). Under defer, an IOException thrown here reaches
        // subscribers as onError.
        return Observable.just(Base64Coder.fileToBase64(filePath))
    }
}
