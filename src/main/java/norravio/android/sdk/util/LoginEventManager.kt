/*
 * Relays in-process events over one local broadcast action. sendEvent packs a Serializable event
 * and an optional string into an Intent for that action. Every receiver registered through
 * registerEvents gets each such Intent and reads the event and string under the two public keys.
 */
package norravio.android.sdk.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import java.io.Serializable

object LoginEventManager {

    private const val ACTION_EVENTS = "action_norravio_events"

    enum class Event(val event: String) {
        OnLeaveLoginNew7("OnLeaveLoginNew7"),
        OnLoginSuccessNew5("OnLoginSuccessNew5"), //登录成功
        OnRegisterSuccessNew6("OnRegisterSuccessNew6"), // 注册成功
        OnTencentCaptchaError("OnTencentCaptchaError"), // 腾讯云验证码错误
    }

    const val ACTION_EVENT_KEY = "norravio_event"
    const val ACTION_PARAMS_KEY = "norravio_params"

    /**
     * Built on first use of the object, so the app accessor must already return a usable
     * Application by then.
     */
    private val localBroadcastManager =
        LocalBroadcastManager.getInstance(NorravioUtils.getApp() as Context)

    private val intentFilter = IntentFilter(ACTION_EVENTS)

    /**
     * The filter matches only ACTION_EVENTS, so receivers tell events apart by the
     * ACTION_EVENT_KEY extra.
     */
    fun registerEvents(broadcastReceiver: BroadcastReceiver) {
        localBroadcastManager.registerReceiver(broadcastReceiver, intentFilter)
    }

    fun sendEvent(event: Serializable, params: String? = null) {
        val intent = Intent(ACTION_EVENTS)
        intent.putExtra(ACTION_EVENT_KEY, event)
        // A null params leaves the extra absent, so receivers reading it get null.
        params?.run {
            intent.putExtra(ACTION_PARAMS_KEY, this)
        }
        localBroadcastManager.sendBroadcast(intent)
    }

}
