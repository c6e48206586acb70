/*
 * Reports user actions to AppLog. Each public method turns its arguments into a Bundle or
 * JSONObject, then hands it to AppLog with an event name. Event names and keys are built at each
 * call through the decode helpers. Enum-like arguments are first mapped to report names by private
 * helpers, which fall back to defaults for null or unknown values. Sign-in methods also set the
 * AppLog user id, and sign-out clears it.
 */
package norravio.android.scanner.event

import android.os.Bundle
import androidx.core.os.bundleOf
import com.bytedance.applog.AppLog
import io.gallero.sdk.process.ImageFilterType
import norravio.android.scanner.data.DSImageFilter
import norravio.android.scanner.ui.capture.ScenarioType
import norravio.android.scanner.ui.newbieguide.decode
import norravio.android.scanner.ui.savedocument.SaveDocumentFormat
import norravio.android.scanner.util.L
import org.json.JSONObject

/**
 * 用户行为的统计工具方法类
 */
object RecordEvent {
  /**
   * Evaluated once, when this object is first used.
   */
  private val logTag = ScanButtonType.decode("")

  private fun logEvent(name: String) {
    AppLog.onEventV3(name)
  }

  /**
   * Passes a JSON parameter object straight to AppLog; params may be null.
   */
  fun onTeaEvent(event: String, params: JSONObject?) {
    AppLog.onEventV3(event, params)
  }

  /** The Java-style entry some screens call: this object itself. */
  @JvmStatic
  fun getInstance(): RecordEvent = this

  /** An event with one number (a count or a type) as its parameter, or none. */
  fun onTeaEvent(event: String, value: Int?) {
    // A null value sends the event with null params; otherwise the params hold one key mapped to
    // the number.
    onTeaEvent(event, value?.let { JSONObject().put(ScanButtonType.decode(""), it) })
  }

  private fun logEvent(name: String, params: Bundle) {
    AppLog.onEventV3(name, params)
  }

  fun trackTencentCaptchaError(errorMessage: String?) {
    onTeaEvent(
      decode(""),
      JSONObject().put(ScanButtonType.decode(""), errorMessage)
    )
  }

  /**
   * Sets the user id before logging, so the sign-in event is attributed to that user; sign-up
   * below logs the uuid but leaves the id unchanged.
   */
  fun signInSuccess(uuid: String) {
    AppLog.setUserUniqueID(uuid)
    logEvent(ScanButtonType.decode(""), bundleOf(decode("") to uuid))
  }

  fun signUpSuccess(uuid: String) {
    logEvent(decode(""), bundleOf(ScanButtonType.decode("") to uuid))
  }

  /**
   * Same steps as a manual sign-in, under its own event name.
   */
  fun signInAuto(uuid: String) {
    AppLog.setUserUniqueID(uuid)
    logEvent(ScanButtonType.decode(""), bundleOf(decode("") to uuid))
  }


  /**
   * Only clears the user id; no event is logged.
   */
  fun signOut() {
    AppLog.setUserUniqueID(null)
  }

  fun docCreate(scenarioType: ScenarioType, scanButtonType: ScanButtonType) {
    logEvent(
      decode(""),
      bundleOf(
        ScanButtonType.decode("") to scenarioEventName(scenarioType),
        decode("") to scanButtonType.name
      )
    )
  }

  /**
   * A null file type is reported as the PDF extension, and a null scenario is reported under the
   * default scenario name.
   */
  fun docSaveSuccess(fileType: String?, scenarioType: ScenarioType?, isExist: Boolean) {
    logEvent(
      decode(""),
      bundleOf(
        ScanButtonType.decode("") to orDefaultFileType(fileType),
        decode("") to scenarioEventName(scenarioType),
        ScanButtonType.decode("") to isExist
      )
    )
  }

  /**
   * Unlike a successful save, no scenario is sent; the reason may be null.
   */
  fun docSaveFailed(fileType: String?, isExist: Boolean, reason: String?) {
    logEvent(
      decode(""),
      bundleOf(
        ScanButtonType.decode("") to orDefaultFileType(fileType),
        decode("") to isExist,
        ScanButtonType.decode("") to reason
      )
    )
  }

  fun docShare(format: SaveDocumentFormat, allPages: Boolean) {
    logEvent(
      ScanButtonType.decode(""),
      bundleOf(
        decode("") to formatExtension(format),
        ScanButtonType.decode("") to allPages
      )
    )
  }

  fun editFilter(currentFilter: ImageFilterType, originalFilter: ImageFilterType) {
    logEvent(
      ScanButtonType.decode(""),
      bundleOf(
        decode("") to filterEventName(currentFilter),
        ScanButtonType.decode("") to filterEventName(originalFilter)
      )
    )
  }


  fun editAddNewPage() {
    logEvent(decode(""))
  }

  fun renamedFile() {
    logEvent(ScanButtonType.decode(""))
  }

  fun changedUploadPath() {
    logEvent(ScanButtonType.decode(""))
  }

  fun editWatermark(editType: EditType, allPages: Boolean) {
    logEvent(
      decode(""),
      bundleOf(
        ScanButtonType.decode("") to editType.name,
        decode("") to allPages
      )
    )
  }

  /**
   * Takes the first DSImageFilter whose type matches; if none matches, logs an error that names
   * the type and reports the original filter's name instead.
   */
  private fun filterEventName(type: ImageFilterType): String {
    return (DSImageFilter.values().find { it.type == type }
      ?.eventAttrName
      ?: run {
        L.e(
          decode(""),
          ScanButtonType.decode("") + type + decode("")
        )
        DSImageFilter.Original.eventAttrName
      })
  }

  private fun scenarioEventName(type: ScenarioType?): String {
    // Only the four listed scenarios get their own names; null and any other ScenarioType share
    // the name in the else branch.
    return when (type) {
      ScenarioType.DOCUMENT -> decode("")
      ScenarioType.CREDENTIAL -> ScanButtonType.decode("")
      ScenarioType.BUSINESS_CARD -> decode("")
      ScenarioType.BLACK_BOARD -> ScanButtonType.decode("")
      else -> decode("")
    }
  }

  /**
   * For example, null gives SaveDocumentFormat.PDF.extension, while any given string, even an
   * empty one, is passed through unchanged.
   */
  private fun orDefaultFileType(type: String?): String = type ?: SaveDocumentFormat.PDF.extension

  private fun formatExtension(type: SaveDocumentFormat): String = type.extension
}
