package io.gallero.sdk.core.contourdetector

/**
 * A page aspect ratio as width and height, e.g. `PageAspectRatio(210.0, 297.0)` for A4 portrait.
 */
data class PageAspectRatio(val width: Double, val height: Double)
