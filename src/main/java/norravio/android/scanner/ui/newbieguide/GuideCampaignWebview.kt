/*
 * Shows a guide campaign page in a web view: the app language is applied to its context, an
 * open-campaign event is sent when the url matches a decoded constant, and a leave event is sent
 * on destroy. makeIntent stores title and url as extras under decoded keys.
 */
package norravio.android.scanner.ui.newbieguide

import android.content.Context
import android.content.Intent
import android.os.Bundle
import norravio.android.scanner.event.BackPressedEvent
import norravio.android.scanner.event.GuideEvent
import norravio.android.scanner.util.decodeString
import norravio.android.sdk.ui.common.WebViewActivity
import norravio.android.sdk.util.LanguageUtil
import norravio.android.sdk.util.LoginEventManager

class GuideCampaignWebview : WebViewActivity() {
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
        // Runs after super.attachBaseContext, so the base context is attached before language
        // settings are applied.
        LanguageUtil.applyAppLanguageConfiguration(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (url == decodeString("")) {
            LoginEventManager.sendEvent(GuideEvent.OnOpenCampaignNew4)
        }
    }

    override fun onDestroy() {
        LoginEventManager.sendEvent(GuideEvent.OnLeaveCampaign)
        super.onDestroy()
    }

    companion object {
        fun makeIntent(context: Context, title: String, url: String): Intent {
            return Intent(context, GuideCampaignWebview::class.java)
                .putExtra(BackPressedEvent.decode(""), title)
                .putExtra(norravio.android.scanner.ui.newbieguide.decode(""), url)
        }
    }
}
