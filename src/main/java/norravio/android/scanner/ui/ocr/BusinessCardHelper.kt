package norravio.android.scanner.ui.ocr

import android.content.ContentUris
import android.content.ContentValues
import android.net.Uri
import android.preference.PreferenceManager
import android.provider.ContactsContract

import java.io.IOException
import java.util.Date

import norravio.android.scanner.data.DSPage
import norravio.android.scanner.ui.capture.ScenarioType
import norravio.android.scanner.ui.dialog.AddWatermarkDialog
import norravio.android.scanner.ui.dialog.PageSortDialog
import norravio.android.sdk.util.NorravioUtils

import org.json.JSONObject

object BusinessCardHelper {

    @JvmField
    val EXTRA_CONTACT: String = AddWatermarkDialog.decodeString("")

    /**
     * judge whether it is business card resolve mode
     */
    fun isCardMode(pages: List<DSPage>): Boolean {
        return pages.size == 1 && pages[0].getScenarioType() == ScenarioType.BUSINESS_CARD
    }

    fun saveContact(contact: Contact): Uri? {
        val values = ContentValues()
        val contacts = NorravioUtils.getApp().contentResolver
        val uri = contacts.insert(ContactsContract.RawContacts.CONTENT_URI, values) ?: return null
        val newContactId = ContentUris.parseId(uri)
        println(PageSortDialog.decodeString("") + newContactId)
        val cr = NorravioUtils.getApp().contentResolver
        values.put(
            AddWatermarkDialog.decodeString(""),
            newContactId
        )
        values.put(
            PageSortDialog.decodeString(""),
            AddWatermarkDialog.decodeString("")
        )
        values.put(
            PageSortDialog.decodeString(""),
            contact.name
        )
        cr.insert(
            ContactsContract.Data.CONTENT_URI,
            values
        )
        values.clear()
        values.put(
            AddWatermarkDialog.decodeString(""),
            newContactId
        )
        values.put(
            PageSortDialog.decodeString(""),
            AddWatermarkDialog.decodeString("")
        )
        values.put(
            PageSortDialog.decodeString(""),
            3
        )
        values.put(
            AddWatermarkDialog.decodeString(""),
            contact.phone
        )
        cr.insert(
            ContactsContract.Data.CONTENT_URI,
            values
        )
        values.clear()
        values.put(
            PageSortDialog.decodeString(""),
            newContactId
        )
        values.put(
            AddWatermarkDialog.decodeString(""),
            PageSortDialog.decodeString("")
        )
        values.put(
            AddWatermarkDialog.decodeString(""),
            contact.mail
        )
        cr.insert(
            ContactsContract.Data.CONTENT_URI,
            values
        )
        values.clear()
        values.put(
            PageSortDialog.decodeString(""),
            newContactId
        )
        values.put(
            AddWatermarkDialog.decodeString(""),
            PageSortDialog.decodeString("")
        )
        values.put(
            AddWatermarkDialog.decodeString(""),
            contact.job
        )
        values.put(
            PageSortDialog.decodeString(""),
            contact.company
        )
        cr.insert(
            ContactsContract.Data.CONTENT_URI,
            values
        )
        values.clear()
        values.put(
            AddWatermarkDialog.decodeString(""),
            newContactId
        )
        values.put(
            PageSortDialog.decodeString(""),
            AddWatermarkDialog.decodeString("")
        )
        values.put(
            PageSortDialog.decodeString(""),
            contact.address
        )
        cr.insert(
            ContactsContract.Data.CONTENT_URI,
            values
        )
        values.clear()
        values.put(
            AddWatermarkDialog.decodeString(""),
            newContactId
        )
        values.put(
            PageSortDialog.decodeString(""),
            AddWatermarkDialog.decodeString("")
        )
        values.put(
            PageSortDialog.decodeString(""),
            contact.remark
        )
        return cr.insert(
            ContactsContract.Data.CONTENT_URI,
            values
        )
    }

    /**
     * Get access token, if it's stored in preference use it, or fetch it from server.
     *
     * @return access token
     */
    @Throws(IOException::class)
    fun getToken(): String? {
        val context = NorravioUtils.getApp()
        val pref = PreferenceManager.getDefaultSharedPreferences(context)
        val token = pref.getString(
            PageSortDialog.decodeString(""),
            ""
        )
        try {
            val tokenJson = JSONObject(token)
            val now = Date()
            val lastModified =
                tokenJson.getLong(AddWatermarkDialog.decodeString(""))
            val validTime =
                tokenJson.getLong(PageSortDialog.decodeString(""))

            // the access token may have expired
            if (now.time - lastModified > validTime) {
                throw IllegalStateException(
                    AddWatermarkDialog.decodeString("")
                )
            }
            return tokenJson.getString(PageSortDialog.decodeString(""))
        } catch (e: Exception) {
            e.printStackTrace()
            // we can still fetch access token if exception thrown
        }
        return fetchAccessToken()
    }

    @Throws(IOException::class)
    private fun fetchAccessToken(): String? {
        val response =
            MApiManager.getBaiduOcrApi()
                .getAccessToken(
                    AddWatermarkDialog.decodeString(""),
                    PageSortDialog.decodeString(""),
                    AddWatermarkDialog.decodeString("")
                )
                .execute()
        val body = response.body()!!
        val s = body.string()
        try {
            val tokenJson = JSONObject(s)
            tokenJson.put(PageSortDialog.decodeString(""), Date().time)
            val context = NorravioUtils.getApp()
            val pref = PreferenceManager.getDefaultSharedPreferences(context)
            pref.edit().putString(AddWatermarkDialog.decodeString(""), tokenJson.toString()).apply()
            return tokenJson.getString(PageSortDialog.decodeString(""))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}
