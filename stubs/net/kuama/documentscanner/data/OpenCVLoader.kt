// Stand-in for net.kuama.documentscanner.data.OpenCVLoader (Kuama document scanner, not served): makes sure the
// OpenCV natives (org.bytedeco's build, loaded on first use of org.opencv.core) are there, and reports the status.
package net.kuama.documentscanner.data

import android.content.Context
import net.kuama.documentscanner.enums.EOpenCvStatus
import org.opencv.core.Mat

class OpenCVLoader(private val context: Context) {

    fun load(callback: (EOpenCvStatus) -> Unit) {
        val status = try {
            Mat().release()
            EOpenCvStatus.LOADED
        } catch (e: Throwable) {
            EOpenCvStatus.ERROR
        }
        callback(status)
    }
}
