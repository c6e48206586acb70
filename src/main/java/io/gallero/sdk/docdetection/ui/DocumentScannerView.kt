/*
 * Hosts a camera view with a polygon overlay and exposes three facade objects that forward calls
 * to them. It works in two setup steps. `initCamera` picks the camera backend and registers the
 * open and picture callbacks. `initDetectionBehavior` builds the contour frame handler and the
 * auto-snapping controller and stores the listener. Each time the camera opens,
 * `handleCameraOpened` notifies the listener, makes every capture stop the preview and starts
 * continuous focus. Captured pictures reach the listener only once `initDetectionBehavior` has set
 * it.
 */
package io.gallero.sdk.docdetection.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.CaptureCallback
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.PictureCallback
import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.contourdetector.ContourDetectorFrameHandler
import io.gallero.sdk.contourdetector.DocumentAutoSnappingController
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.core.contourdetector.PageAspectRatio
import io.gallero.sdk.docdetection.databinding.GalleroSdkDocumentScannerViewBinding
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.ui.camera.GalleroCameraContainerView
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode

/**
 * Implements `IDocumentScannerView` by delegation; apart from the two setup methods it keeps no
 * logic of its own.
 */
internal class DocumentScannerView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs),
    IDocumentScannerView {

    /**
     * Assigned in `init`, so every member can use it as soon as the constructor returns.
     */
    private lateinit var binding: GalleroSdkDocumentScannerViewBinding

    /**
     * Both are assigned only in `initDetectionBehavior`; touching either earlier, such as through
     * `viewController`'s auto-snap or frame-processing calls, throws
     * `UninitializedPropertyAccessException`.
     */
    private lateinit var contourDetectorFrameHandler: ContourDetectorFrameHandler
    private lateinit var autoSnappingController: DocumentAutoSnappingController

    /**
     * Forwards runtime control to the auto-snapping controller, the frame handler or the camera
     * view, depending on the call.
     */
    override val viewController: IDocumentScannerViewController =
        object : IDocumentScannerViewController {

            override fun getAutoSnappingEnabled() = autoSnappingController.isEnabled
            override fun setAutoSnappingEnabled(value: Boolean) {
                autoSnappingController.isEnabled = value
            }

            override fun isFrameProcessingEnabled() = contourDetectorFrameHandler.isEnabled
            override fun setFrameProcessingEnabled(value: Boolean) {
                contourDetectorFrameHandler.isEnabled = value
            }

            // The flag is passed to the camera view unchanged.
            override fun takePicture(boolean: Boolean) {
                binding.galleroCameraView.takePicture(boolean)
            }

            override fun startPreview() {
                binding.galleroCameraView.startPreview()
            }

            override fun stopPreview() {
                binding.galleroCameraView.stopPreview()
            }

            override fun continuousFocus() {
                binding.galleroCameraView.continuousFocus()
            }

            override fun useFlash(use: Boolean) {
                binding.galleroCameraView.useFlash(use)
            }

            // Does the same as `onPause` below: both call the camera view's `onPause`.
            override fun closeCamera() {
                binding.galleroCameraView.onPause()
            }

            // Sensitivity and the bad-aspect-ratio flag go to the auto-snapping controller, while
            // the size, angle and aspect-ratio acceptance settings go to the frame handler.
            override fun setAutoSnappingSensitivity(value: Float) {
                autoSnappingController.setSensitivity(value)
            }

            override fun setAcceptedSizeScore(score: Double) {
                contourDetectorFrameHandler.setAcceptedSizeScore(score)
            }

            override fun setAcceptedAngleScore(score: Double) {
                contourDetectorFrameHandler.setAcceptedAngleScore(score)
            }

            override fun setRequiredAspectRatios(aspectRatios: List<PageAspectRatio>) {
                contourDetectorFrameHandler.setRequiredAspectRatios(aspectRatios)
            }

            override fun setIgnoreBadAspectRatio(value: Boolean) {
                autoSnappingController.setIgnoreBadAspectRatio(value)
            }

            override fun onPause() {
                binding.galleroCameraView.onPause()
            }

            override fun onResume() {
                binding.galleroCameraView.onResume()
            }

            override fun restartPreview() {
                binding.galleroCameraView.restartPreview()
            }
        }

    /**
     * Touches only `binding`, so unlike `viewController` it can be used straight after
     * construction.
     */
    override val cameraConfiguration: IDocumentScannerViewCameraConfiguration =
        object : IDocumentScannerViewCameraConfiguration {
            override fun lockMinFocusDistance(lock: Boolean) {
                binding.galleroCameraView.lockMinFocusDistance(lock)
            }

            override fun setShutterSound(shutterSound: Boolean) {
                binding.galleroCameraView.setShutterSound(shutterSound)
            }

            override fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) {
                // Only PORTRAIT and LANDSCAPE lock the camera view, each with `true`. Any other
                // mode does nothing, so it does not undo a lock set earlier.
                when (cameraOrientationMode) {
                    CameraOrientationMode.PORTRAIT -> binding.galleroCameraView.lockToPortrait(true)
                    CameraOrientationMode.LANDSCAPE -> binding.galleroCameraView.lockToLandscape(true)
                    else -> Unit
                }
            }

            override fun setCameraModule(cameraModule: CameraModule) {
                binding.galleroCameraView.setCameraModule(cameraModule)
            }

            override fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
                binding.galleroCameraView.setPreviewMode(cameraPreviewMode)
            }

            // Reads and writes the camera view's property directly; no copy is kept here.
            override fun getDelayAfterFocusCompleteMs(): Long {
                return binding.galleroCameraView.delayAfterFocusCompleteMs
            }

            override fun setDelayAfterFocusCompleteMs(value: Long) {
                binding.galleroCameraView.delayAfterFocusCompleteMs = value
            }

            override fun setOpticalZoomLevel(ratio: Float) {
                binding.galleroCameraView.setOpticalZoomLevel(ratio)
            }

            override fun setOpticalZoomRange(zoomRange: ZoomRange) {
                binding.galleroCameraView.setOpticalZoomRange(zoomRange)
            }

            override fun setForceMaxSnappingSize(forceMaxSnappingSize: Boolean) {
                binding.galleroCameraView.setForceMaxSnappingSize(forceMaxSnappingSize)
            }
        }

    /**
     * Styles the overlay; the `OK` colours are the polygon view's alternative colours, applied
     * according to that view's own state.
     */
    override val polygonConfiguration: IDocumentScannerPolygonViewController =
        object : IDocumentScannerPolygonViewController {
            override fun setPolygonViewVisible(value: Boolean) {
                // `GONE` also removes the overlay from layout, not only from drawing.
                binding.polygonView.visibility = if (value) VISIBLE else GONE
            }

            override fun setPolygonFillColor(value: Int) {
                binding.polygonView.fillColor = value
            }

            override fun setPolygonDrawShadows(value: Boolean) {
                binding.polygonView.drawShadows = value
            }

            override fun setPolygonCornerRadius(value: Int) {
                binding.polygonView.cornerRadius = value
            }

            override fun setPolygonStrokeColor(value: Int) {
                binding.polygonView.strokeColor = value
            }

            override fun setPolygonStrokeWidth(value: Int) {
                binding.polygonView.strokeWidth = value
            }

            override fun setPolygonFillColorOK(value: Int) {
                binding.polygonView.fillColorOK = value
            }

            override fun setPolygonStrokeColorOK(value: Int) {
                binding.polygonView.strokeColorOK = value
            }

            override fun setPolygonAutoSnappingProgressStrokeColor(value: Int) {
                binding.polygonView.setAutoSnappingProgressStrokeColor(value)
            }

            override fun setPolygonAutoSnapProgressEnabled(value: Boolean) {
                binding.polygonView.setAutoSnapProgressEnabled(value)
            }

            override fun setPolygonAutoSnappingProgressStrokeWidth(value: Int) {
                binding.polygonView.autoSnappingProgressStrokeWidth = value
            }
        }

    /**
     * `attachToRoot` is true, so the layout's children are added directly to this `FrameLayout`.
     */
    init {
        GalleroSdkDocumentScannerViewBinding.inflate(LayoutInflater.from(context), this, true).also {
            binding = it
        }
    }

    companion object {

        /**
         * Delay in milliseconds before the non-CameraX backend is treated as opened.
         */
        const val retryDelayMs = 300L

        /**
         * Declared as an extension inside the companion so it can reach private members such as
         * `binding`. With CameraX it runs `handleCameraOpened` at once. Otherwise it posts
         * `handleCameraOpened` through the camera view 300 ms later.
         */
        private fun DocumentScannerView.openCameraWhenReady(cameraUiSettings: CameraUiSettings) {
            if (cameraUiSettings.useCameraX) {
                handleCameraOpened()
            } else {
                binding.galleroCameraView.postDelayed(
                    { retryOpenCamera() },
                    retryDelayMs
                )
            }
        }

        /**
         * Runs `handleCameraOpened` a single time; it schedules no further attempt.
         */
        private fun DocumentScannerView.retryOpenCamera() {
            handleCameraOpened()
        }
    }

    /**
     * Stays null until `initDetectionBehavior`; the safe calls drop open and picture events that
     * arrive before then.
     */
    private var callback: IDocumentScannerViewCallback? = null

    /**
     * Example: `useCameraX = true` selects `CAMERA_X` and opens without delay, while `false`
     * selects `CWAC_CAMERA` and waits `retryDelayMs`.
     */
    override fun initCamera(cameraUiSettings: CameraUiSettings) {
        val camType = if (cameraUiSettings.useCameraX) {
            GalleroCameraContainerView.CameraType.CAMERA_X
        } else {
            GalleroCameraContainerView.CameraType.CWAC_CAMERA
        }

        binding.apply {
            galleroCameraView.setCameraType(camType)
            // Sets a default; a later `cameraConfiguration.setCameraPreviewMode` call replaces it.
            galleroCameraView.setPreviewMode(CameraPreviewMode.FILL_IN)

            // Runs on every camera open, so each reopen after pause repeats the
            // `handleCameraOpened` steps.
            galleroCameraView.setCameraOpenCallback {
                openCameraWhenReady(cameraUiSettings)
            }

            // The image bytes and capture info are handed over unchanged.
            galleroCameraView.addPictureCallback(object : PictureCallback {
                override fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo) {
                    callback?.onPictureTaken(image, captureInfo)
                }
            })
        }
    }


    /**
     * Notifies the listener before configuring capture and focus, so the listener runs before
     * continuous focus starts.
     */
    private fun handleCameraOpened() {
        callback?.onCameraOpen()

        binding.galleroCameraView.apply {
            setCaptureCallback(object : CaptureCallback {
                // Each capture freezes the preview; `startPreview` or `restartPreview` must be
                // called to resume it.
                override fun onImageCaptured() = binding.galleroCameraView.stopPreview()
            })
            continuousFocus()
        }
    }

    override fun initDetectionBehavior(
        contourDetector: ContourDetector,
        contourDetectorResultHandler: ContourDetectorFrameHandler.ResultHandler?,
        callback: IDocumentScannerViewCallback?
    ) {
        // The frame handler and the snapping controller are attached to the same camera view and
        // share one detector.
        contourDetectorFrameHandler = ContourDetectorFrameHandler.attach(
            binding.galleroCameraView,
            contourDetector
        )

        autoSnappingController = DocumentAutoSnappingController.attach(
            binding.galleroCameraView,
            contourDetector
        )

        // Both start disabled, so nothing is detected or snapped until the caller enables them
        // through `viewController`.
        contourDetectorFrameHandler.also { handler ->
            handler.isEnabled = false
            // add contour detector handlers
            handler.addResultHandler(binding.polygonView.contourDetectorResultHandler)
            // A null handler is skipped, so the overlay is the only result handler in that case.
            contourDetectorResultHandler?.let {
                handler.addResultHandler(it)
            }
        }

        autoSnappingController.also { ctrl ->
            ctrl.isEnabled = false
            // The polygon view receives the snapping state, which the progress-stroke settings of
            // `polygonConfiguration` style.
            ctrl.setStateListener(binding.polygonView)
        }

        // Assigned last, after both detection objects exist.
        this.callback = callback
    }


}
