/*
 * Sets up the Bugly crash reporter from any context. It builds a user strategy whose channel,
 * version and package name come from decoded strings, then passes that strategy into the
 * reporter's initialisation.
 */
package norravio.android.scanner.thiryparty

import android.content.Context

import com.tencent.bugly.crashreport.CrashReport

import kotlin.jvm.JvmStatic

import norravio.android.scanner.ui.dialog.ShareDocumentDialog
import norravio.android.scanner.ui.main.ScenarioCard

object BuglyUtils {
    @JvmStatic
    fun init(context: Context) {
        // Uses the application context so that the reporter never keeps an Activity that was
        // passed in.
        val appContext = context.applicationContext
        val strategy: CrashReport.UserStrategy = CrashReport.UserStrategy(appContext)
        strategy.setAppChannel(ShareDocumentDialog.decode(""))
        strategy.setAppVersion(ScenarioCard.decodeString(""))
        strategy.setAppPackageName(ShareDocumentDialog.decode(""))

        // The strategy must be fully filled in before this call because it is handed over here.
        // The false argument turns off Bugly's debug mode.
        CrashReport.initCrashReport(appContext, ScenarioCard.decodeString(""), false, strategy)
    }

}
