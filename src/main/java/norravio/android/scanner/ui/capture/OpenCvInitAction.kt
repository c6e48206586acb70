/*
 * Loads OpenCV with an OpenCvStatusHandler unless an analysis is pending, in which case it only
 * clears the busy flag. It then applies the stored flash and auto-snap settings.
 */
package norravio.android.scanner.ui.capture

import androidx.appcompat.app.AppCompatActivity
import net.kuama.documentscanner.data.OpenCVLoader

internal class OpenCvInitAction(private val viewModel: CaptureViewModel, private val activity: AppCompatActivity) : () -> Unit {
    override fun invoke() {
        if (!viewModel.analysisPending) {
            OpenCVLoader(activity).load(OpenCvStatusHandler(viewModel))
        } else {
            viewModel.isBusy.value = (false)
        }
        // Applied in both branches.
        viewModel.useFlash(viewModel.userInfoRepository.isUseFlash)
        viewModel.autoSnap(viewModel.userInfoRepository.isAutoSnap)
    }
}
