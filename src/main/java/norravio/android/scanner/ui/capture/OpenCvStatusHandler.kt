/*
 * Applies an OpenCV status. It clears the busy flag, publishes the status and marks analysis as
 * pending.
 */
package norravio.android.scanner.ui.capture

import net.kuama.documentscanner.enums.EOpenCvStatus

class OpenCvStatusHandler(private val viewModel: CaptureViewModel) : (EOpenCvStatus) -> Unit {
    override fun invoke(status: EOpenCvStatus) {
        viewModel.isBusy.value = false
        viewModel.openCvStatus.value = status
        viewModel.analysisPending = true
    }
}
