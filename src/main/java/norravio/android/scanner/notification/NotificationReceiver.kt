/*
 * Handles the reminder broadcast by posting a random scan notification, with a coin flip choosing
 * between the two message sets. While the stored flag is still unset, it also schedules the
 * repeating three-day alarm and then clears the flag.
 */
package norravio.android.scanner.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.preference.PreferenceManager
import kotlin.random.Random
import norravio.android.scanner.ui.main.Event

class NotificationReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val log = Event.J("")
        println(log)

        val scannerNotificationHelper = ScanNotificationHelper(context)
        scannerNotificationHelper.showRandomNotification(Random.nextBoolean())

        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        // 重复的定时通知只设置一次
        val needSendNotification = preferences.getBoolean(Event.J(""), true)
        if (needSendNotification) {
            scannerNotificationHelper.setNotificationAlarm(false)
            PreferenceManager.getDefaultSharedPreferences(context)
                    .edit()
                    .putBoolean(Event.J(""), false)
                    .apply()
        }
    }
}
