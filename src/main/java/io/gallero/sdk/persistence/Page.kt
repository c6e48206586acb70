package io.gallero.sdk.persistence

import android.graphics.PointF
import io.gallero.sdk.core.contourdetector.DetectionStatus
import io.gallero.sdk.process.ImageFilterType

/**
 * Page for multi page document detection purpose
 *
 * @property pageId unique page identifier
 * @property polygon detected document polygon in view coordinates
 * @property detectionStatus document detection status
 * @property filter current filter applied on page
 */
data class Page(
    val pageId: String,
    val polygon: List<PointF>,
    val detectionStatus: DetectionStatus,
    val filter: ImageFilterType
)
