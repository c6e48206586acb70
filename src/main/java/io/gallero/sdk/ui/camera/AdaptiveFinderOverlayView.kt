/*
 * Adapts the finder rectangle to detected documents. The frame handler receives each successful
 * contour detection, converts any page aspect ratios to finder ratios and passes everything to
 * handleDetectionResult. That method picks the allowed ratio nearest to the polygon's approximate
 * ratio and fits a centred target of that ratio inside the preview area left after paddings. It
 * turns the target into four insets, which are posted to the UI thread and animated over 200 ms by
 * one AnimatorSet. While that set runs, new detections are ignored, and the bottom-padding updates
 * drive the redraw and content resizing.
 */
package io.gallero.sdk.ui.camera

import android.animation.AnimatorSet
import android.animation.LayoutTransition
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet

import androidx.annotation.VisibleForTesting
import androidx.core.graphics.Insets

import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.contourdetector.ContourDetectorFrameHandler
import io.gallero.sdk.core.contourdetector.DetectionStatus
import io.gallero.sdk.core.contourdetector.PageAspectRatio
import io.gallero.sdk.util.PolygonHelper

import kotlin.math.abs
import kotlin.math.max

/**
 * Overlay view listening for detected frames and animating the insets of the finder rect
 * towards the required aspect ratio closest to the detected polygon.
 */
open class AdaptiveFinderOverlayView(context: Context, attr: AttributeSet?) :
    FinderOverlayView(context, attr) {

    /**
     * Replaced by a new set on every animation; its isRunning state is the gate that drops
     * detections while the finder is still moving.
     */
    private var paddingAnimatorSet = AnimatorSet()

    /**
     * CHANGING transitions make child layout changes, such as those caused by resizeContentViews,
     * animate instead of jumping.
     */
    init {
        layoutTransition = LayoutTransition().apply {
            enableTransitionType(LayoutTransition.CHANGING)
        }
    }

    /**
     * Failed frame results are ignored. A null list of required page ratios becomes an empty list,
     * which leaves the ratios set earlier in place.
     */
    val contourDetectorFrameHandler = ContourDetectorFrameHandler.ResultHandler { result ->
        if (result is FrameHandlerResult.Success) {
            result.value.apply {
                val finderAspectRatios = requiredPageAspectRatios?.toFinderAspectRatios() ?: listOf()
                handleDetectionResult(
                    requiredAspectRatios = finderAspectRatios,
                    detectionStatus = detectionStatus,
                    frameWidth = frameWidth,
                    frameHeight = frameHeight,
                    frameOrientation = frameOrientation,
                    polygon = polygon
                )
            }
        }

        // Always return false; the result is only observed here.
        false
    }

    /**
     * Can also be called directly with detection data. It returns without effect when the finder
     * has a fixed size, no allowed ratios exist, an animation is running, the polygon is empty or
     * the status is not one of the five OK variants.
     */
    fun handleDetectionResult(
        requiredAspectRatios: List<FinderAspectRatio>,
        detectionStatus: DetectionStatus,
        frameWidth: Int,
        frameHeight: Int,
        frameOrientation: Int,
        polygon: List<PointF>
    ) {
        // If a fixed finder size is set - skip adapting the finder to the detected polygon
        if (fixedFinderWidthInPx > 0 && fixedFinderHeightInPx > 0) return

        // An empty list never clears the ratios; it only means that the current ones are kept.
        if (requiredAspectRatios.isNotEmpty()) {
            setRequiredAspectRatiosInternal(requiredAspectRatios)
        }
        // Read back from the property, so ratios set by an earlier call still apply when this call
        // passes none.
        val allowedAspectRatios = this.requiredAspectRatios
        if (
            !allowedAspectRatios.isNullOrEmpty() &&
            !paddingAnimatorSet.isRunning && // Skip updates if animation is running
            polygon.isNotEmpty() &&
            (
                detectionStatus == DetectionStatus.OK ||
                    detectionStatus == DetectionStatus.OK_BUT_BAD_ANGLES ||
                    detectionStatus == DetectionStatus.OK_BUT_BAD_ASPECT_RATIO ||
                    detectionStatus == DetectionStatus.OK_BUT_TOO_SMALL ||
                    detectionStatus == DetectionStatus.OK_OFF_CENTER
                )
        ) {
            val (previewWidth, previewHeight) = calculatePreviewFrameSize()

            // Center preview inside View
            val topOffset = (measuredHeight - previewHeight) / 2
            val leftOffset = (measuredWidth - previewWidth) / 2
            // Padding totals are computed with the centring offsets, and the area they leave is
            // where the finder may be placed.
            val (startPaddingTotal, topPaddingTotal) = calculateTotalPaddings(
                previewLeftOffset = leftOffset,
                previewTopOffset = topOffset
            )
            val availableWidth = previewWidth - startPaddingTotal
            val availableHeight = previewHeight - topPaddingTotal
            // Double division, so an availableHeight of 0 gives Infinity or NaN instead of
            // throwing; this ratio is only used when no allowed ratio was chosen.
            val maxAvailableAspectRatio = availableWidth.toDouble() / availableHeight

            val detectedAspectRatio: Double = PolygonHelper.approximatePolygonAspectRatio(
                polygon, frameWidth, frameHeight, frameOrientation
            ).toDouble()
            var closestFrameAspectRatio: FinderAspectRatio? = null

            if (allowedAspectRatios.isNotEmpty()) {
                // Linear search for the nearest ratio by absolute difference; the strict > keeps
                // the earlier entry on ties. Example: a detected ratio of 0.70 with allowed 1:1
                // and 210:297 gives differences of 0.30 and about 0.007, so 210:297 wins.
                closestFrameAspectRatio = allowedAspectRatios.first()

                allowedAspectRatios.asIterable().drop(1).forEach { aspectRatio ->
                    val diff1 = abs(detectedAspectRatio - closestFrameAspectRatio!!.width.toDouble() / closestFrameAspectRatio!!.height)
                    val diff2 = abs(detectedAspectRatio - aspectRatio.width / aspectRatio.height)
                    if (diff1 > diff2) {
                        closestFrameAspectRatio = aspectRatio
                    }
                }
            }

            // Fits the chosen width/height ratio into the area of availableWidth by
            // availableHeight.
            val (targetWidth, targetHeight) = calculateTargetSize(
                aspectRatio = closestFrameAspectRatio?.let { it.width / it.height } ?: maxAvailableAspectRatio,
                targetAreaHeight = availableHeight,
                targetAreaWidth = availableWidth
            )

            // Each inset adds the base finder inset, half of the unused space (which centres the
            // target), and the larger of the safe area inset and the preview offset on that axis.
            // Example: availableHeight 1520, targetHeight 1400, finderInsets.top 0, safe top 80
            // and topOffset 40 give 0 + 60 + 80 = 140.
            val topInset =
                finderInsets.top +
                    (availableHeight - targetHeight) / 2 +
                    max(safeAreaInsets.top, topOffset)
            // Bottom and right reuse topOffset and leftOffset because the preview is centred, so
            // opposite margins are taken as equal.
            val bottomInset =
                finderInsets.bottom +
                    (availableHeight - targetHeight) / 2 +
                    max(safeAreaInsets.bottom, topOffset)
            val leftInset =
                finderInsets.left +
                    (availableWidth - targetWidth) / 2 +
                    max(safeAreaInsets.left, leftOffset)
            val rightInset =
                finderInsets.right +
                    (availableWidth - targetWidth) / 2 +
                    max(safeAreaInsets.right, leftOffset)

            val calculatedInsets = Insets.of(leftInset, topInset, rightInset, bottomInset)

            // post() queues the animation on the view's UI thread, where the animators and padding
            // setters run.
            post() {
                applyCalculatedInsets(calculatedInsets)
            }
        }
    }

    private fun applyCalculatedInsets(calculatedInsets: Insets) {
        animateToInsets(calculatedInsets)
    }

    private fun animateToInsets(insets: Insets) {
        // Equal insets leave nothing to animate; returning here leaves the current set, if any,
        // untouched.
        if (
            overlayRightPadding == insets.right &&
            overlayLeftPadding == insets.left &&
            overlayTopPadding == insets.top &&
            overlayBottomPadding == insets.bottom
        ) {
            return
        }
        // Each animator starts from the padding value read at this point.
        val rightPaddingAnimator = ValueAnimator.ofInt(overlayRightPadding, insets.right)
            .apply { addUpdateListener { updateRightPadding(animation = it) } }
        val leftPaddingAnimator = ValueAnimator.ofInt(overlayLeftPadding, insets.left)
            .apply { addUpdateListener { updateLeftPadding(animation = it) } }
        val topPaddingAnimator = ValueAnimator.ofInt(overlayTopPadding, insets.top)
            .apply { addUpdateListener { updateTopPadding(animation = it) } }
        val bottomPaddingAnimator = ValueAnimator.ofInt(overlayBottomPadding, insets.bottom)
            .apply { addUpdateListener { updateBottomPadding(animation = it) } }

        // The previous set is stopped before the reference is replaced, so two sets never write
        // the paddings at the same time.
        paddingAnimatorSet.apply {
            end()
            cancel()
        }
        paddingAnimatorSet = AnimatorSet().apply {
            playTogether(
                rightPaddingAnimator,
                leftPaddingAnimator,
                topPaddingAnimator,
                bottomPaddingAnimator
            )
            // All four paddings share the 200 ms duration and start together.
            duration = 200L
            start()
        }
    }

    private fun updateLeftPadding(animation: ValueAnimator) {
        val value = animation.animatedValue as Int
        setOverlayLeftPadding(value)
    }

    private fun updateTopPadding(animation: ValueAnimator) {
        val value = animation.animatedValue as Int
        setOverlayTopPadding(value)
    }

    private fun updateRightPadding(animation: ValueAnimator) {
        val value = animation.animatedValue as Int
        setOverlayRightPadding(value)
    }

    /**
     * Only this listener rebuilds paint and rect, invalidates and resizes the content views, so
     * that work runs once per animation frame rather than four times. The other three sides rely
     * on it.
     */
    private fun updateBottomPadding(animation: ValueAnimator) {
        val value = animation.animatedValue as Int
        setOverlayBottomPadding(value)
        initPaintAndRect()
        invalidate()
        resizeContentViews()
    }
}

/**
 * Maps each page ratio to a finder ratio one for one, keeping order; an empty list maps to an
 * empty list.
 */
@VisibleForTesting
internal fun List<PageAspectRatio>.toFinderAspectRatios(): List<FinderAspectRatio> {
    return this.map { FinderAspectRatio(it.width, it.height) }
}
