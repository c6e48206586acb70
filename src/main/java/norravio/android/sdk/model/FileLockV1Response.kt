/*
 * Carries a single Long opOrderStamp, which is compared by value as a data class.
 */
package norravio.android.sdk.model

data class FileLockV1Response(
    val opOrderStamp: Long)
