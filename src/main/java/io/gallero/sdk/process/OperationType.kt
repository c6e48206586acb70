package io.gallero.sdk.process

/**
 * Kind of an [Operation].
 */
enum class OperationType {
    /** Perspective crop to a polygon. */
    CROP,

    /** Image filter. */
    FILTER
}
