/*
 * Builds share intents for files or page pictures through IntentUtils and launches them from the
 * held activity. If no app can handle an intent, a toast is shown instead of a crash. Missing
 * source files are skipped without any message.
 */
package norravio.android.scanner.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import java.io.File
import norravio.android.scanner.R
import norravio.android.scanner.data.DSPage
import norravio.android.sdk.util.IntentUtils
import norravio.android.sdk.util.UiUtils
import org.apache.commons.io.FileUtils

class ShareUtils(context: Activity) {

    private val activity: Activity = context

    /**
     * Does nothing at all when the file is absent.
     */
    fun shareFile(path: String) {
        val file = File(path)
        if (file.exists()) {
            startShareActivity(IntentUtils.makeSendFileIntent(activity, file))
        }
    }

    fun sharePicture(path: String) {
        val file = File(path)
        if (file.exists()) {
            startShareActivity(IntentUtils.makePictureIntent(activity, file))
        }
    }

    /**
     * Pages whose picture file is missing are dropped, and the intent is still launched even if no
     * path remains.
     */
    fun sharePictures(pages: List<DSPage>) {
        val picturePathList = ArrayList<String>()
        for (page in pages) {
            val picturePath = page.picturePath
            if (File(picturePath).exists()) {
                picturePathList.add(picturePath)
            }
        }
        startShareActivity(IntentUtils.makeMultiplePicturesIntent(picturePathList))
    }

    private fun startShareActivity(intent: Intent) {
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            UiUtils.showToast(R.string.common_not_found_activity_to_share)
        }
    }

    val context: Activity
        get() = activity

    companion object {
        /**
         * Returns its argument unchanged.
         */
        @JvmStatic
        fun decodeString(s: String): String = s

        /**
         * Copies [file] into the app's cache to be shared, so that the page's own file stays untouched;
         * returns the copy's path.
         */
        @JvmStatic
        fun createSharedFile(context: Context, file: File): String {
            // Only the file name is kept, so two sources with the same name share one cache path,
            // and the later copy replaces the earlier one.
            val shared = File(context.cacheDir, file.name)
            FileUtils.copyFile(file, shared)
            return shared.absolutePath
        }
    }
}
