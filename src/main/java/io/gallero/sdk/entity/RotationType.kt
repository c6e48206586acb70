/*
 * Ties each rotation step to its degrees and advances steps clockwise.
 */
package io.gallero.sdk.entity

@Suppress("unused")
enum class RotationType(val degrees: Int) {

    ROTATION_0(0),

    ROTATION_90(90),

    ROTATION_180(180),

    ROTATION_270(270),

    ROTATION_360(360);

    companion object {
        /**
         * getByDegrees throws NoSuchElementException for unlisted values such as 45.
         */
        @JvmStatic
        fun getByDegrees(degrees: Int) = values().first { it.degrees == degrees }
        /**
         * ROTATION_360 advances to ROTATION_90, just as ROTATION_0 does.
         */
        fun rotateClockwise(type: RotationType) = when(type) {
            ROTATION_0 -> ROTATION_90
            ROTATION_90 -> ROTATION_180
            ROTATION_180 -> ROTATION_270
            ROTATION_270 -> ROTATION_360
            ROTATION_360 -> ROTATION_90
        }
    }
}
