/*
 * Resolves document folders under snapping_documents in the app's external files directory,
 * creating them on each lookup.
 */
package io.gallero.sdk.persistence

import android.content.Context
import android.content.SharedPreferences
import java.io.File
import java.io.IOException

class DocumentStoreStrategy(
    private val context: Context,
    preferences: SharedPreferences
) {

    /**
     * Calling again with the same docId returns the same, already existing folder.
     */
    fun getDocumentDir(docId: String): File {
        val dir = File(getDocumentsDir(), docId)
        dir.mkdirs()
        return dir
    }

    @Throws(IOException::class)
    fun getDocumentsDir() =
        File(context.getExternalFilesDir(null), "snapping_documents").apply { mkdirs() }
}
