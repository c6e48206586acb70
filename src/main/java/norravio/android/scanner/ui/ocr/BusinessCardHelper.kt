/*
 * Checks whether a page list is a single business-card scan, writes a recognized contact into the
 * system contacts provider, and supplies an OCR access token. saveContact first inserts an empty
 * raw contact to get its id, then reuses one ContentValues object for six data rows tied to that
 * id, clearing it between rows. getToken reads a JSON token cached in default shared preferences
 * and falls back to fetchAccessToken. fetchAccessToken requests a new token through MApiManager's
 * OCR API and caches the response with a timestamp.
 */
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
    val EXTRA_CONTACT: String = AddWatermarkDialog.decode("")

    /**
     * judge whether it is business card resolve mode
     */
    fun isCardMode(pages: List<DSPage>): Boolean {
        // Only a list of exactly one page qualifies, so empty and multi-page lists return false
        // even when the first page is a card.
        return pages.size == 1 && pages[0].getScenarioType() == ScenarioType.BUSINESS_CARD
    }

    /**
     * Returns the Uri of the last data row inserted, or null if the raw contact insert fails; the
     * results of the earlier data inserts are discarded.
     */
    fun saveContact(contact: Contact): Uri? {
        val values = ContentValues()
        val contacts = NorravioUtils.getApp().contentResolver
        // The raw contact is inserted with empty values, and the id at the end of the returned Uri
        // links every following data row.
        val uri = contacts.insert(ContactsContract.RawContacts.CONTENT_URI, values) ?: return null
        val newContactId = ContentUris.parseId(uri)
        println(PageSortDialog.decode("") + newContactId)
        val cr = NorravioUtils.getApp().contentResolver
        // values is still empty at this point, so the first data row needs no clear before it is
        // filled.
        values.put(
            AddWatermarkDialog.decode(""),
            newContactId
        )
        values.put(
            PageSortDialog.decode(""),
            AddWatermarkDialog.decode("")
        )
        values.put(
            PageSortDialog.decode(""),
            contact.name
        )
        cr.insert(
            ContactsContract.Data.CONTENT_URI,
            values
        )
        // Clearing is needed because the same ContentValues object is reused, and without it keys
        // from the previous row would carry into the next insert.
        values.clear()
        values.put(
            AddWatermarkDialog.decode(""),
            newContactId
        )
        values.put(
            PageSortDialog.decode(""),
            AddWatermarkDialog.decode("")
        )
        values.put(
            PageSortDialog.decode(""),
            3
        )
        values.put(
            AddWatermarkDialog.decode(""),
            contact.phone
        )
        cr.insert(
            ContactsContract.Data.CONTENT_URI,
            values
        )
        values.clear()
        values.put(
            PageSortDialog.decode(""),
            newContactId
        )
        values.put(
            AddWatermarkDialog.decode(""),
            PageSortDialog.decode("")
        )
        values.put(
            AddWatermarkDialog.decode(""),
            contact.mail
        )
        cr.insert(
            ContactsContract.Data.CONTENT_URI,
            values
        )
        values.clear()
        values.put(
            PageSortDialog.decode(""),
            newContactId
        )
        values.put(
            AddWatermarkDialog.decode(""),
            PageSortDialog.decode("")
        )
        values.put(
            AddWatermarkDialog.decode(""),
            contact.job
        )
        // This row carries two fields, job and company, in a single insert.
        values.put(
            PageSortDialog.decode(""),
            contact.company
        )
        cr.insert(
            ContactsContract.Data.CONTENT_URI,
            values
        )
        values.clear()
        values.put(
            AddWatermarkDialog.decode(""),
            newContactId
        )
        values.put(
            PageSortDialog.decode(""),
            AddWatermarkDialog.decode("")
        )
        values.put(
            PageSortDialog.decode(""),
            contact.address
        )
        cr.insert(
            ContactsContract.Data.CONTENT_URI,
            values
        )
        values.clear()
        values.put(
            AddWatermarkDialog.decode(""),
            newContactId
        )
        values.put(
            PageSortDialog.decode(""),
            AddWatermarkDialog.decode("")
        )
        values.put(
            PageSortDialog.decode(""),
            contact.remark
        )
        // Only this final insert's result becomes the method's return value.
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
        // Any failure while reading or parsing this entry is caught below and leads to a fresh
        // fetch.
        val token = pref.getString(
            PageSortDialog.decode(""),
            ""
        )
        try {
            val tokenJson = JSONObject(token)
            val now = Date()
            // The elapsed milliseconds are compared directly with the stored validity. For
            // example, saved at 1000 with validity 500 and checked at 1600 gives 600 > 500, so the
            // token is rejected.
            val lastModified =
                tokenJson.getLong(AddWatermarkDialog.decode(""))
            val validTime =
                tokenJson.getLong(PageSortDialog.decode(""))

            // the access token may have expired
            if (now.time - lastModified > validTime) {
                // Throwing here reuses the catch path, so an expired token is handled the same way
                // as a missing or malformed one.
                throw IllegalStateException(
                    AddWatermarkDialog.decode("")
                )
            }
            return tokenJson.getString(PageSortDialog.decode(""))
        } catch (e: Exception) {
            e.printStackTrace()
            // we can still fetch access token if exception thrown
        }
        // Reached after any exception in the block above; an IOException from the fetch itself
        // propagates to the caller.
        return fetchAccessToken()
    }

    @Throws(IOException::class)
    private fun fetchAccessToken(): String? {
        // execute() runs the call synchronously and blocks the calling thread until the response
        // arrives.
        val response =
            MApiManager.getBaiduOcrApi()
                .getAccessToken(
                    AddWatermarkDialog.decode(""),
                    PageSortDialog.decode(""),
                    AddWatermarkDialog.decode("")
                )
                .execute()
        // The body is asserted non-null, so a response without a body throws a
        // NullPointerException instead of returning null.
        val body = response.body()!!
        val s = body.string()
        try {
            val tokenJson = JSONObject(s)
            // The current time is added to the server's JSON before the whole object is cached as
            // a string.
            tokenJson.put(PageSortDialog.decode(""), Date().time)
            val context = NorravioUtils.getApp()
            val pref = PreferenceManager.getDefaultSharedPreferences(context)
            pref.edit().putString(AddWatermarkDialog.decode(""), tokenJson.toString()).apply()
            return tokenJson.getString(PageSortDialog.decode(""))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Returned when the response is not valid JSON or lacks the expected field; the error is
        // only printed.
        return null
    }
}
