/*
 * Wraps an ImageProxy so that invoking it closes the proxy.
 */
package norravio.android.scanner.ui.capture

import androidx.camera.core.ImageProxy

class ImageProxyCloser(private val imageProxy: ImageProxy) : () -> Unit {
    override fun invoke() {
        imageProxy.close()
    }
}
