package norravio.android.scanner.ui.newbieguide

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import java.io.Serializable

import norravio.android.scanner.event.EditType
import norravio.android.scanner.event.GuideEvent
import norravio.android.scanner.event.RecordEvent
import norravio.android.scanner.util.L
import norravio.android.scanner.util.decodeText
import norravio.android.sdk.util.LoginEventManager

class LoginEventsReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null) {
            return
        }
        val event: Serializable? = intent?.getSerializableExtra(EditType.decode(""))
        L.d(LoginEventsReceiver::class.java.simpleName, decodeText("") + context + EditType.decode("") + event)
        when (event) {
            LoginEventManager.Event.OnLoginSuccess ->  {

            }
            LoginEventManager.Event.OnRegisterSuccess -> {
                GuideManager.showCampaign(context, false)
            }
            LoginEventManager.Event.OnLeaveLogin -> {
                GuideManager.showCampaign(context, false)
            }
            GuideEvent.OnLeaveCampaign -> {
                GuideManager.endGuide()
            }
            LoginEventManager.Event.OnTencentCaptchaError -> {
                val message = intent?.getStringExtra(decodeText(""))
                RecordEvent.trackTencentCaptchaError(message)
            }
            else -> {
            }
        }
    }
}
