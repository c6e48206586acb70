/*
 * Holds a path, a lock flag, and a flag for skipping the owner check on unlock.
 */
package norravio.android.sdk.model

data class FileLockV1(
    var path: String,
    var isLock: Boolean,
    var skipOwnerCheckWhenUnlock: Boolean,
)
