/*
 * Handles the raw OCR response text. If the JSON contains a particular key, it shows a failure
 * toast with the reported error. Otherwise it parses the text into the result type and passes the
 * contact built from words_result to the activity.
 */
package norravio.android.scanner.ui.ocr

import com.google.gson.Gson
import io.reactivex.functions.Consumer
import norravio.android.scanner.R
import norravio.android.scanner.data.CrashReport
import norravio.android.scanner.ui.settings.UserInfoInternal
import norravio.android.sdk.util.NorravioUtils
import norravio.android.sdk.util.UiUtils
import org.json.JSONObject

internal class OcrResultConsumer(private val activity : OcrActivity) : Consumer<String> {
    override fun accept(res : String?) {
        // JSONObject throws JSONException on null or malformed text, and RxJava routes that to the
        // subscriber's error handler.
        val resObj = JSONObject(res)
        if (resObj.has(UserInfoInternal.J(""))) {
            val error = resObj.getString(CrashReport.decryptString(""))
            UiUtils.showToast(NorravioUtils.getApp().getString(R.string.ocr_recognize_failed) + '：' + error)
            // Returning here skips parsing, so an error response never reaches setupContact.
            return
        }
        println(UserInfoInternal.J("") + res)
        val ocrResult = Gson().fromJson(res, BaiduOcrResult::class.java)
        activity.setupContact(ocrResult.words_result.buildContact())
    }
}
