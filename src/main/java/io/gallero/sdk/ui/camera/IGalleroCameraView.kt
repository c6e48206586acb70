/*
 * Declares the operations a camera view offers to callers: starting, stopping and restarting the
 * preview, plugging in a camera module, frame handlers and several kinds of callback. It also
 * covers focus, zoom, orientation locks, flash, shutter sound and picture capture. Frame handlers
 * and callbacks are passed as nullable references and come in add/remove pairs.
 */
package io.gallero.sdk.ui.camera

import android.hardware.camera2.CameraAccessException

import io.gallero.sdk.camera.BasePictureCallback
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraOpenCallback
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.CameraStateCallback
import io.gallero.sdk.camera.CameraTakePictureCallback
import io.gallero.sdk.camera.CaptureCallback
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.ZoomRange

interface IGalleroCameraView {
    fun usePinchToZoom(usePinchToZoom: Boolean)

    fun setCameraOpenCallback(cameraOpenCallback: CameraOpenCallback?)

    fun setCaptureCallback(captureCallback: CaptureCallback?)

    /**
     * Like startPreview and setCameraModule, this may throw the camera2 CameraAccessException,
     * which callers must handle.
     */
    @Throws(CameraAccessException::class)
    fun restartPreview()

    @Throws(CameraAccessException::class)
    fun setCameraModule(cameraModule: CameraModule)

    fun addFrameHandler(frameHandler: FrameHandler?)

    fun removeFrameHandler(frameHandler: FrameHandler?)

    /**
     * Looks up an attached handler by its class; the result is typed by the Class argument, and
     * the signature allows null when none matches.
     */
    fun <T : FrameHandler> getAttachedFrameHandler(clazz: Class<T>): T?

    fun lockMinFocusDistance(lock: Boolean)

    fun addCameraStateCallback(cameraStateCallback: CameraStateCallback?)

    fun removeCameraStateCallback(cameraStateCallback: CameraStateCallback?)

    fun addPictureCallback(pictureCallback: BasePictureCallback?)

    fun removePictureCallback(pictureCallback: BasePictureCallback?)

    fun addTakePictureCallback(cameraTakePictureCallback: CameraTakePictureCallback?)

    fun removeTakePictureCallback(cameraTakePictureCallback: CameraTakePictureCallback?)

    fun setOpticalZoomLevel(zoomLevel: Float)

    fun setPreviewMode(mode: CameraPreviewMode)

    fun setAutoFocusOnTouch(autoFocusOnTouch: Boolean)

    fun setOpticalZoomRange(zoomRange: ZoomRange)
    fun setPhysicalZoom(zoomLevel: Float)

    fun setForceMaxSnappingSize(enabled: Boolean)

    fun lockToPortrait(lockPicture: Boolean)

    fun lockToLandscape(lockPicture: Boolean)

    fun unlockOrientation()

    /**
     * Read-write property, so implementations must provide both a getter and a setter.
     */
    var delayAfterFocusCompleteMs: Long

    fun setShutterSound(value: Boolean)

    fun continuousFocus()

    fun autoFocus()

    fun useFlash(useFlash: Boolean)

    /**
     * Starts preview.
     */
    @Throws(CameraAccessException::class)
    fun startPreview()

    /**
     * Stops preview.
     */
    fun stopPreview()

    /**
     * Take picture.
     * @param acquireFocus should focus beforehand or not.
     */
    fun takePicture(acquireFocus: Boolean)

    /**
     * Take picture with flag.
     * @param acquireFocus should focus beforehand or not.
     * @param isCapturedAutomatically was picture captured automatically or by user.
     */
    fun takePicture(acquireFocus: Boolean, isCapturedAutomatically: Boolean)

    /**
     * Read-only in this interface; useFlash is the only member here that changes flash.
     */
    val isFlashEnabled: Boolean
}
