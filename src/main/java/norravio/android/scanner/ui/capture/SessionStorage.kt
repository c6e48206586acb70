/*
 * Persists capture sessions as one Gson JSON file per session id under a subdirectory of the app's
 * files directory. Callers pair generateSessionId with saveSession, loadSession and clearSession.
 * Every method catches exceptions and logs them instead of throwing, so a failure shows up only as
 * a missing write or an empty list.
 */
package norravio.android.scanner.ui.capture

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File
import java.util.UUID
import norravio.android.scanner.data.DSPage
import norravio.android.scanner.event.BackPressedEvent
import norravio.android.scanner.ui.main.ScenarioCard
import norravio.android.scanner.util.L

object SessionStorage {

    private val gson = Gson()

    /**
     * Creates the session directory on first use. The file name is the session id plus a fixed
     * suffix.
     */
    private fun sessionFile(context: Context, sessionId: String): File {
        val dir = File(context.filesDir, BackPressedEvent.decode(""))
        if (!dir.exists()) dir.mkdirs()
        return File(dir, "$sessionId${ScenarioCard.decodeString("")}")
    }

    fun saveSession(
        context: Context,
        sessionId: String,
        pages: List<DSPage>
    ) {
        L.d(ScenarioCard.decodeString(""), "${BackPressedEvent.decode("")}$sessionId${ScenarioCard.decodeString("")}${pages.size}")
        try {
            val file = sessionFile(context, sessionId)
            // writeText replaces any earlier contents, so each save stores the complete page list.
            file.writeText(gson.toJson(pages))
        } catch (e: Exception) {
            L.e(ScenarioCard.decodeString(""), "${BackPressedEvent.decode("")}$sessionId", e)
        }
    }

    fun loadSession(context: Context, sessionId: String): ArrayList<DSPage> {
        L.d(BackPressedEvent.decode(""), "${ScenarioCard.decodeString("")}$sessionId")
        return try {
            val file = sessionFile(context, sessionId)
            // A session that was never saved, or has been cleared, loads as an empty list.
            if (!file.exists()) return arrayListOf()
            // The TypeToken keeps the DSPage element type so that Gson can rebuild the list.
            val type = object : TypeToken<List<DSPage>>() {}.type
            // A null result from Gson, such as for empty file text, falls back to an empty list.
            gson.fromJson<ArrayList<DSPage>>(file.readText(), type) ?: arrayListOf()
        } catch (e: Exception) {
            L.e(BackPressedEvent.decode(""), "${ScenarioCard.decodeString("")}$sessionId", e)
            arrayListOf()
        }
    }

    fun clearSession(context: Context, sessionId: String) {
        L.d(BackPressedEvent.decode(""), "${ScenarioCard.decodeString("")}$sessionId")
        try {
            // The boolean result of delete() is ignored, so deleting a missing file passes
            // silently.
            sessionFile(context, sessionId).delete()
        } catch (e: Exception) {
            L.e(BackPressedEvent.decode(""), "${ScenarioCard.decodeString("")}$sessionId", e)
        }
    }

    /**
     * A random UUID string serves as the session id and becomes part of the file name.
     */
    fun generateSessionId(): String {
        return UUID.randomUUID().toString()
    }
}
