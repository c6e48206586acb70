/*
 * Drives the first-run guide forward from broadcast events carried as a serializable extra.
 * Registering or leaving login opens the new-user campaign, and leaving the campaign ends the
 * guide. A captcha error is passed on to event tracking.
 */
package norravio.android.scanner.ui.newbieguide

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import java.io.Serializable

import norravio.android.scanner.event.EditType
import norravio.android.scanner.event.GuideEvent
import norravio.android.scanner.event.RecordEvent
import norravio.android.scanner.util.L
import norravio.android.scanner.util.decodeString
import norravio.android.sdk.util.LoginEventManager

class LoginEventsReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null) {
            return
        }
        val event: Serializable? = intent?.getSerializableExtra(EditType.decode(""))
        L.d(LoginEventsReceiver::class.java.simpleName, decodeString("") + context + EditType.decode("") + event)
        // A null intent gives a null event, which falls to the empty else branch.
        // OnLoginSuccessNew5 is ignored as well.
        when (event) {
            LoginEventManager.Event.OnLoginSuccessNew5 ->  {

            }
            LoginEventManager.Event.OnRegisterSuccessNew6 -> {
                GuideManager.showCampaign(context, false)
            }
            LoginEventManager.Event.OnLeaveLoginNew7 -> {
                GuideManager.showCampaign(context, false)
            }
            GuideEvent.OnLeaveCampaign -> {
                GuideManager.endGuide()
            }
            LoginEventManager.Event.OnTencentCaptchaError -> {
                // The message is null if the extra is absent, and it is passed on unchanged.
                val message = intent?.getStringExtra(decodeString(""))
                RecordEvent.trackTencentCaptchaError(message)
            }
            else -> {
            }
        }
    }
}
