/*
 * Runs a CameraX document-capture screen: it binds preview, still capture and frame analysis to
 * the activity lifecycle, keeps the latest preview frame, and publishes state through LiveData
 * fields the UI observes. onViewCreated must run first, because setupCamera fills in imageCapture,
 * camera and latestBitmap, which onTakePicture and useFlash read. Each analysed frame is copied
 * from the PreviewView and passed to detectCorners on the IO dispatcher, with the frame's close
 * call handed over as onFinish. A capture crops and filters the latest frame for the thumbnail
 * animation, then takes a full-quality picture into memory and passes it to CapturePageTask.
 * calculateAngles and squaredSides measure quadrilaterals given as OpenCV points.
 */
package norravio.android.scanner.ui.capture

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.AspectRatio
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.core.SurfaceOrientedMeteringPointFactory
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.process.CropOperation
import io.gallero.sdk.process.FilterOperation
import java.io.ByteArrayOutputStream
import java.util.concurrent.TimeUnit
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.kuama.documentscanner.data.Corners
import net.kuama.documentscanner.domain.FindPaperSheetContours
import net.kuama.documentscanner.enums.EOpenCvStatus
import norravio.android.scanner.Injection
import norravio.android.scanner.data.DSPage
import norravio.android.scanner.ui.dialog.RemoveWatermarkDialog
import norravio.android.scanner.ui.main.Event
import norravio.android.scanner.ui.settings.UserInfoInternal
import norravio.android.scanner.util.decodeString
import org.opencv.core.Point

class CaptureViewModel(application: Application) : AndroidViewModel(application) {

    internal val userInfoRepository = Injection.provideUserInfoRepository(application)

    /**
     * Backing field for isBusy; it is set true during camera setup and at the start of a capture.
     */
    private val busy = MutableLiveData<Boolean>()
    internal val openCvStatus = MutableLiveData<EOpenCvStatus>()
    val corners = MutableLiveData<Corners>()
    val errors = MutableLiveData<Throwable>()
    /**
     * These start from the stored preferences; useFlash and autoSnap write both the LiveData and
     * the repository, so the two stay in step.
     */
    val flashStatus = MutableLiveData(userInfoRepository.isUseFlash())
    val captureAnimStart = MutableLiveData<Bitmap>()
    val captureAnimEnd = MutableLiveData<Bitmap>()
    val captureAnimPageSize = MutableLiveData(0)
    val autoSnapEnabled = MutableLiveData(userInfoRepository.isAutoSnap())
    val scenarioType = MutableLiveData(ScenarioType.DOCUMENT)
    internal val captureTimestamp = MutableLiveData(System.currentTimeMillis())

    /**
     * Both stay null until the provider listener in setupCamera binds the use cases, and callers
     * use safe calls, so earlier camera calls do nothing.
     */
    private var imageCapture: ImageCapture? = null
    private var camera: Camera? = null
    internal var analysisPending = false
    /**
     * Overwritten on every analysed frame, possibly with null, and cleared in onDestroyView;
     * onTakePicture returns early while it is null.
     */
    private var latestBitmap: Bitmap? = null

    internal val contourFinder = FindPaperSheetContours()
    private val galleroSdk = GalleroSDK(getApplication<Application>())
    private val imageProcessor = galleroSdk.imageProcessor()
    internal val pageFileStorage = galleroSdk.getPageFileStorage()
    internal val pageStorage = galleroSdk.getSdkComponent().providePageStorage()
    internal val contourDetector = galleroSdk.createContourDetector()

    val isBusy: MutableLiveData<Boolean> get() = busy

    val pages = MutableLiveData<ArrayList<DSPage>>(ArrayList())

    fun onViewCreated(scannerActivity: AppCompatActivity, viewFinder: PreviewView) {
        busy.value = true
        setupCamera(scannerActivity, viewFinder) {
            // The camera has been bound again: apply the current torch state to it
            useFlash(flashStatus.value ?: false)
            busy.value = false
        }
    }

    fun onDestroyView() {
        latestBitmap = null
    }

    fun onFlashToggle() {
        useFlash(!(flashStatus.value ?: false))
    }

    fun onTakePicture() {
        Log.d(RemoveWatermarkDialog.decode(""), decodeString(""))

        // Ensure we have a frame to process
        val capturedBitmap = latestBitmap ?: return

        busy.value = true
        // The animation shows the page number the capture will become, so with 2 pages already it
        // shows 3.
        captureAnimPageSize.postValue((pages.value?.size ?: 0) + 1)
        captureAnimStart.postValue(capturedBitmap)

        // Detect document in the bitmap
        val galleroSDKDetectionResult = contourDetector.detect(capturedBitmap)
        val contourPointFList = galleroSDKDetectionResult.getPolygonF()
        val cropAndTransformOperation = CropOperation(contourPointFList)

        // The !! holds because scenarioType is initialised to DOCUMENT and setScenarioType only
        // accepts non-null values.
        val imageFilterType = scenarioType.value!!.pageFilter(userInfoRepository)
        val imageFilter = FilterOperation(imageFilterType)

        // The operations apply in list order: the crop to the detected polygon comes first, then
        // the filter.
        val cropAndTransformResult =
            imageProcessor.processBitmap(
                capturedBitmap,
                listOf(cropAndTransformOperation, imageFilter),
                false
            )

        // Set the thumbnail image
        captureAnimEnd.postValue(cropAndTransformResult)

        // Take the physical picture with CameraX
        val stream = ByteArrayOutputStream()
        // The picture is written to an in-memory stream rather than a file, and that stream is
        // what CapturePageTask receives.
        val opts = ImageCapture.OutputFileOptions.Builder(stream).build()

        // Callbacks run on the main executor, which is why they may assign LiveData .value
        // directly.
        imageCapture?.takePicture(
            opts, ContextCompat.getMainExecutor(getApplication<Application>()),
            object : ImageCapture.OnImageSavedCallback {
                override fun onError(exc: ImageCaptureException) {
                    errors.value = exc
                    busy.value = false
                }

                override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                    Log.d(Event.J(""), UserInfoInternal.J(""))
                    // Launching in viewModelScope ties the page-saving work to this ViewModel, so
                    // it is cancelled when the ViewModel is cleared.
                    viewModelScope.launch {
                        // Store the shot, detect its polygon and add it as a page
                        CapturePageTask(stream, this@CaptureViewModel, capturedBitmap, imageFilterType)
                    }
                }
            })
    }

    /**
     * The state is saved even when no camera is bound yet; the bind callback in onViewCreated
     * applies it to the torch later.
     */
    internal fun useFlash(enabled: Boolean) {
        flashStatus.value = enabled
        userInfoRepository.saveUseFlash(enabled)
        camera?.cameraControl?.enableTorch(enabled)
    }

    fun autoSnap(enabled: Boolean) {
        autoSnapEnabled.value = enabled
        userInfoRepository.saveAutoSnap(enabled)
    }

    fun setScenarioType(scenarioType: ScenarioType) {
        this.scenarioType.value = scenarioType
    }

    /**
     * Posting to the view delays the work until the view is attached, so viewFinder.display and
     * the window bounds are available.
     */
    private fun setupCamera(
        scannerActivity: AppCompatActivity,
        viewFinder: PreviewView,
        then: () -> Unit
    ) = viewFinder.post {
        busy.value = true

        // Pick the camera aspect ratio closest to the screen's
        val bounds = scannerActivity.windowManager.currentWindowMetrics.bounds
        val screenAspectRatio = aspectRatio(bounds.width(), bounds.height())
        val rotation = viewFinder.display.rotation

        val cameraProviderFuture = ProcessCameraProvider.getInstance(scannerActivity)
        val mainExecutor = ContextCompat.getMainExecutor(scannerActivity)
        // The listener runs on the main thread once the provider future completes, so get() does
        // not block there.
        cameraProviderFuture.addListener({
            val cameraProvider = cameraProviderFuture.get()

            val preview = Preview.Builder()
                .setTargetAspectRatio(screenAspectRatio)
                .setTargetRotation(rotation)
                .build()
                .also { it.setSurfaceProvider(viewFinder.surfaceProvider) }

            imageCapture = ImageCapture.Builder()
                .setCaptureMode(ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY)
                .setTargetAspectRatio(screenAspectRatio)
                .setTargetRotation(rotation)
                .build()

            val imageAnalysis = ImageAnalysis.Builder()
                .setTargetAspectRatio(screenAspectRatio)
                .setTargetRotation(rotation)
                .build()
            // The analyzer runs on the main thread, where PreviewView.bitmap must be read; the
            // pixels come from the preview view, not from the ImageProxy.
            imageAnalysis.setAnalyzer(mainExecutor, object : ImageAnalysis.Analyzer {
                override fun analyze(image: ImageProxy) {
                    latestBitmap = viewFinder.bitmap
                    viewFinder.bitmap?.let {
                        this@CaptureViewModel.analyze(it) { image.close() }
                    } ?: run {
                        // Without a bitmap, the corners are cleared and the image is closed at
                        // once, because CameraX sends no further frames until each one is closed.
                        corners.value = null
                        image.close()
                    }
                }
            })

            val cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA

            try {
                // Unbinding first lets a repeated setup replace the previous binding instead of
                // adding to it.
                cameraProvider.unbindAll()
                camera = cameraProvider.bindToLifecycle(
                    scannerActivity,
                    cameraSelector,
                    preview,
                    imageCapture,
                    imageAnalysis
                )
                // Focusing needs the camera that bindToLifecycle has just returned.
                startCenterFocus(viewFinder)
            } catch (e: Exception) {
                // Binding failures are only logged; then() still runs, so busy is cleared either
                // way.
                Log.e(RemoveWatermarkDialog.decode(""), decodeString(""), e)
            }

            then()
        }, mainExecutor)
    }

    private fun aspectRatio(width: Int, height: Int): Int {
        // The ratio uses the longer side over the shorter: 1080x2400 gives 2.22, which is 0.44
        // from 16:9 and 0.89 from 4:3, so 16:9 wins, and a tie goes to 4:3.
        val previewRatio = max(width, height).toDouble() / min(width, height)
        if (abs(previewRatio - RATIO_4_3_VALUE) <= abs(previewRatio - RATIO_16_9_VALUE)) {
            return AspectRatio.RATIO_4_3
        }
        return AspectRatio.RATIO_16_9
    }

    private fun startCenterFocus(viewFinder: PreviewView) {
        // Metering coordinates are relative to the view size, so the point is the centre; focus is
        // autofocus only and is cancelled after three seconds.
        camera?.cameraControl?.let { cameraControl ->
            val point = SurfaceOrientedMeteringPointFactory(
                viewFinder.width.toFloat(),
                viewFinder.height.toFloat()
            ).createPoint(viewFinder.width / 2.0f, viewFinder.height / 2.0f)
            val action = FocusMeteringAction.Builder(point, FocusMeteringAction.FLAG_AF)
                .apply { setAutoCancelDuration(3L, TimeUnit.SECONDS) }
                .build()
            cameraControl.startFocusAndMetering(action)
        }
    }

    private fun analyze(bitmap: Bitmap, onFinish: (() -> Unit)? = null) {
        // onFinish is passed on unchanged, so the caller's ImageProxy is closed only if
        // detectCorners invokes it.
        viewModelScope.launch(Dispatchers.IO) {
            // Look for the outline of a paper sheet in the frame
            // Snaps automatically once a straight sheet is in view and no capture is running
            detectCorners(bitmap, onFinish)
        }
    }

    internal fun calculateAngles(points: Array<Point>): Array<Float> {
        require(points.size == 4) { decodeString("") }
        // Each entry is the angle at vertex i between the edges to the previous and next vertices,
        // with indices wrapping (the previous of 0 is 3). For the square (0,0),(1,0),(1,1),(0,1),
        // vertex 0 yields vectors (0,-1) and (-1,0), dot 0, cross -1, atan2 -90 degrees, shifted
        // to 90.
        return Array(4) { index ->
            val current = points[index]
            val previous = points[(index + 3) % 4]
            val next = points[(index + 1) % 4]
            angle(
                Point(current.x - previous.x, current.y - previous.y),
                Point(current.x - next.x, current.y - next.y)
            ).toFloat()
        }
    }

    private fun angle(first: Point, second: Point): Double {
        val dot = first.x * second.x + first.y * second.y
        // atan2 of the cross and dot products gives the signed angle between the vectors in
        // degrees.
        val degrees = toDegrees(atan2(first.x * second.y - first.y * second.x, dot))
        if (degrees > 180.0) {
            return 360 - degrees
        }
        // A negative angle is shifted by 180, so -90 becomes 90.
        return if (degrees < 0.0) degrees + 180 else degrees
    }

    // Squared length of each side of the quadrilateral
    internal fun squaredSides(points: Array<Point>): Array<Double> {
        // Side i runs from point i to point i+1 and the last side closes back to point 0; (0,0) to
        // (3,4) gives 25, with no square root taken.
        return Array(4) { index ->
            val current = points[index]
            val next = points[(index + 1) % 4]
            (current.x - next.x).pow(2.0) + (current.y - next.y).pow(2.0)
        }
    }

    private fun toDegrees(radians: Double): Double {
        // For example, PI radians gives 180.
        return radians * 180 / PI
    }

    companion object {
        /**
         * Long/short ratios of 16:9 and 4:3, compared against the screen ratio in aspectRatio.
         */
        private const val RATIO_16_9_VALUE = 1.7777777777777777
        private const val RATIO_4_3_VALUE = 1.3333333333333333
        private val TAG = RemoveWatermarkDialog.decode("")
    }
}
