package norravio.android.scanner.ui.base

import net.kuama.documentscanner.enums.EOpenCvStatus

/**
 * Callback for the OpenCV loading status; the status is ignored.
 */
internal object OpenCvStatusCallback : (EOpenCvStatus) -> Unit {

    override fun invoke(status: EOpenCvStatus) {
        onOpenCvStatus(status)
    }

    fun onOpenCvStatus(status: EOpenCvStatus) {
    }
}
