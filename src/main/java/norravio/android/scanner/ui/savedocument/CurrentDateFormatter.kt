/*
 * Supplies the current date as text for callers that need it as a zero-argument function.
 */
package norravio.android.scanner.ui.savedocument

import java.util.Date

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

import norravio.android.scanner.ui.main.ScenarioCard

import org.apache.commons.lang.time.DateFormatUtils

/** Returns the current date formatted as text. */
internal object CurrentDateFormatter : Lambda<String>(0), Function0<String> {
    override fun invoke(): String {
        // Each call builds a new Date, so the text reflects the moment of invocation.
        return DateFormatUtils.format(Date(), ScenarioCard.decodeString(""))
    }
}
