/*
 * Stores the first-run guide's progress in the default SharedPreferences of the context from
 * NorravioUtils.getApp(), and starts the login and campaign screens the guide leads to. Every read
 * and write opens those preferences itself, so callers pass no context. Writes use apply, which
 * updates the in-memory values at once and saves to disk in the background. The saved page id ties
 * the scan guide's sample page to later documents, and endGuide stops
 * ScanGuideDialogFragment.safeShow from offering the dialog again.
 */
package norravio.android.scanner.ui.newbieguide

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences

import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager

import norravio.android.scanner.Injection
import norravio.android.scanner.R
import norravio.android.scanner.data.DSDocumentResult
import norravio.android.scanner.event.EditType
import norravio.android.scanner.util.ShareUtils
import norravio.android.sdk.ui.welcome.WelcomeActivity
import norravio.android.sdk.util.NorravioUtils

const val ALWAYS_SHOW = true

// XORs the characters alternately with 24 and 64, starting from the last character
fun decode(input: String): String {
    return String(CharArray(input.length) {
        input[it].toInt().xor(if ((input.length - 1 - it) % 2 == 0) 24 else 64).toChar()
    })
}

object GuideManager {
    private val PAGE_ID_PREF_KEY = ShareUtils.decodeString("")
    @JvmField val CAMPAIGN_URL_OLD_USER                                   = EditType.decode("")
    private val GUIDE_COMPLETED_KEY = ShareUtils.decodeString("")
    private val DRAWING_GUIDE_KEY = EditType.decode("")
    @JvmField val LAWYER_GUIDE_HOME = EditType.decode("")
    @JvmField val LAWYER_GUIDE_SUMMON = ShareUtils.decodeString("")
    @JvmField val LAWYER_GUIDE_CALENDAR = EditType.decode("")
    private val CAMPAIGN_URL_NEW_USER = ShareUtils.decodeString("")

    /**
     * Reads true when nothing is stored yet, so a fresh install counts as not completed; endGuide
     * flips it by writing false.
     */
    fun guideNotCompleted(): Boolean =
        PreferenceManager.getDefaultSharedPreferences(NorravioUtils.getApp())
            .run { getBoolean(GUIDE_COMPLETED_KEY, true) }

    fun hasShownGuide(): Boolean = !guideNotCompleted()

    fun endGuide() {
        val prefManager: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(NorravioUtils.getApp())
        prefManager.edit().putBoolean(GUIDE_COMPLETED_KEY, false).apply()
    }

    private val savedGuidePageId: String
        get() {
            val prefManager: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(NorravioUtils.getApp())
            return prefManager.getString(PAGE_ID_PREF_KEY, "")!!
        }

    fun saveGuidePageId(pageId: String) {
        val prefManager: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(NorravioUtils.getApp())
        prefManager.edit().putString(PAGE_ID_PREF_KEY, pageId).apply()
    }

    /**
     * Only the first page's id is compared with the saved one, and pages must not be empty, since
     * first() throws NoSuchElementException on an empty list.
     */
    fun isGuideDocument(document: DSDocumentResult): Boolean =
        document.pages.first().id == savedGuidePageId

    fun showLogin(fragment: Fragment) {
        // Does nothing if the fragment is not attached; otherwise the result comes back to this
        // fragment's onActivityResult under request code 110.
        val context = fragment.context ?: return
        fragment.startActivityForResult(
            WelcomeActivity.makeIntent(context , Injection.provideBaseUrl(context)), 110)
    }

    fun showCampaign(context: Context, oldUser: Boolean) {
        val intent = GuideCampaignWebview.makeIntent(
            context,
            context.getString(R.string.app_name),
            if (oldUser) CAMPAIGN_URL_OLD_USER else CAMPAIGN_URL_NEW_USER
        ).apply {
            // Starting an activity from a non-Activity context, such as the one
            // LoginEventsReceiver passes, throws without this flag. The assignment replaces any
            // flags makeIntent set rather than adding to them.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }

    /**
     * True until setHasShownDrawingModeGuide stores false, so the drawing guide shows once and
     * then stays off.
     */
    fun shouldShownDrawingModeGuide(): Boolean {
        val prefManager: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(NorravioUtils.getApp())
        return prefManager.getBoolean(DRAWING_GUIDE_KEY, true)
    }

    fun setHasShownDrawingModeGuide() {
        val prefManager: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(NorravioUtils.getApp())
        prefManager.edit().putBoolean(DRAWING_GUIDE_KEY, false).apply()
    }

    /**
     * The guide argument is the preference key itself, such as LAWYER_GUIDE_HOME, and it reads
     * false until saveLawyerGuide stores true under the same key.
     */
    fun hasCompleteLawyerGuide(guide: String): Boolean {
        val prefManager: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(NorravioUtils.getApp())
        return prefManager.getBoolean(guide, false)
    }

    fun saveLawyerGuide(guide: String) {
        val prefManager: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(NorravioUtils.getApp())
        return prefManager.edit().putBoolean(guide, true).apply()
    }

}
