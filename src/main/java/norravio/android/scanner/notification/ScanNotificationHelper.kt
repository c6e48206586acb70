/*
 * Builds and posts the app's reminder notifications and schedules the alarms that trigger them.
 * Two SparseIntArray tables map title string resources to content resources.
 * showRandomNotification picks one pair, records an arrival event, and attaches a PendingIntent
 * that opens MainActivity with the event JSON as an extra. setNotificationAlarm schedules either
 * one alarm for tomorrow afternoon or an alarm repeating every three days. The companion holds
 * shared keys and recordNotificationEvent, which picks an event name from a first-notification
 * preference flag.
 */
package norravio.android.scanner.notification

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.preference.PreferenceManager
import android.util.SparseIntArray
import android.widget.Toast
import java.util.Calendar
import kotlin.random.Random
import norravio.android.scanner.App
import norravio.android.scanner.R
import norravio.android.scanner.data.CrashReport
import norravio.android.scanner.event.RecordEvent
import norravio.android.scanner.ui.dialog.PageSortDialog
import norravio.android.scanner.ui.main.MainActivity
import norravio.android.scanner.util.NotificationHelper
import norravio.android.scanner.util.decodeString
import org.json.JSONObject

class ScanNotificationHelper(context: Context) : ContextWrapper(context) {
    /**
     * Keys are title resource ids and values are content ids. SparseIntArray keeps keys sorted, so
     * index order follows the resource id values rather than the order of the put calls.
     */
    private val normalMessages = SparseIntArray(5).apply {
        put(R.string.notification_title_id_a, R.string.notification_content_id_a)
        put(R.string.notification_title_blackboard_a, R.string.notification_content_blackboard_a)
        put(R.string.notification_title_document_a, R.string.notification_content_document_a)
        put(R.string.notification_title_pc_a, R.string.notification_content_pc_a)
        put(R.string.notification_title_office_a, R.string.notification_content_office_a)
    }

    /**
     * This table has the same layout as normalMessages and is used only when abTest is true.
     */
    private val abTestMessages = SparseIntArray(5).apply {
        put(R.string.notification_title_id_b, R.string.notification_content_id_b)
        put(R.string.notification_title_blackboard_b, R.string.notification_content_blackboard_b)
        put(R.string.notification_title_document_b, R.string.notification_content_document_b)
        put(R.string.notification_title_pc_b, R.string.notification_content_pc_b)
        put(R.string.notification_title_office_b, R.string.notification_content_office_b)
    }

    private val notificationHelper: NotificationHelper =
        NotificationHelper(this)

    fun showRandomNotification(abTest: Boolean = false) {
        val messages = if (abTest) abTestMessages else normalMessages
        // The index lies in 0 until size, which is 0..4 for five entries.
        val randomNumber = Random.nextInt(messages.size())

        // The normal set yields types 1..5 and the AB set yields 6..10, so the two sets never
        // share a value. For example, index 2 gives 3 or 8.
        val type = if (abTest) randomNumber + 6 else randomNumber + 1
        val notificationEvent = JSONObject().put(PageSortDialog.decode(""), type)

        // Passing true selects the arrival branch of recordNotificationEvent.
        recordNotificationEvent(notificationEvent, true)
        val builder = notificationHelper.getNotification(
                messages.keyAt(randomNumber),
                messages.valueAt(randomNumber))
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, whose extras are
        // replaced by the newest event JSON.
        val intent = PendingIntent.getActivity(this, 0, MainActivity.makeIntent(this)
                .putExtra(PageSortDialog.decode(""), notificationEvent.toString()),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        builder.setContentIntent(intent)
        // Because the id is fixed at 10, a new notification replaces the previous one instead of
        // stacking.
        notificationHelper.notify(NOTIFICATION_ID, builder)
    }

    /**
     * Returns true when notifications are enabled. Otherwise it shows a hint toast, starts an
     * activity whose URI is a decoded prefix plus the package name, and returns false.
     */
    fun checkNotificationPermission(): Boolean {
        return if (notificationHelper.isNotificationEnabled) {
            true
        } else {
            val message =
                Toast.makeText(this, R.string.notification_enable_hint, Toast.LENGTH_SHORT)
            message.show()
            val intent = Intent(PageSortDialog.decode(""))
            intent.data = Uri.parse(CrashReport.decryptString("") + packageName)
            startActivity(intent)
            false
        }
    }

    /**
     * 设置推送通知的定时器
     */
    fun setNotificationAlarm(isFirst: Boolean = false) {
        val alarmIntent = Intent(PageSortDialog.decode(""))
                .setPackage(packageName)
        // The same request code and intent are used on every call, so AlarmManager replaces the
        // earlier alarm for this PendingIntent rather than adding a second one.
        val pendingIntent =
            PendingIntent.getBroadcast(this,
                0,
                alarmIntent,
                PendingIntent.FLAG_IMMUTABLE)

        val alarmManager = getSystemService(PageSortDialog.decode("")) as AlarmManager

        if (isFirst) {
            // set fires once at the computed time. setRepeating first fires three days from now
            // and then every three days.
            alarmManager.set(AlarmManager.RTC_WAKEUP, nextNotificationTime(), pendingIntent)
        } else {
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis() + THREE_DAY_INTERVAL,
                    THREE_DAY_INTERVAL,
                    pendingIntent)
        }
    }

    /**
     * @return 明天16点的时间戳（分和秒沿用当前时间）
     */
    private fun nextNotificationTime(): Long {
        val calendar = Calendar.getInstance()

        // The day is advanced and then only the hour is set. For example, 09:25:40 on the 3rd
        // becomes 16:25:40 on the 4th, with minutes, seconds and milliseconds kept.
        calendar.add(Calendar.DATE, 1)
        calendar[Calendar.HOUR_OF_DAY] = 16

        return calendar.timeInMillis
    }

    companion object {
        @JvmField
        val IS_FIRST_NOTIFICATION: String = CrashReport.decryptString("")
        private const val NOTIFICATION_ID = 10
        @JvmField
        val FROM_NOTIFICATION_JSON: String = PageSortDialog.decode("")
        /**
         * 86,400,000 ms per day times 3 gives 259,200,000 ms.
         */
        private const val THREE_DAY_INTERVAL: Long = 86400000L * 3

        /**
         * Reads the first-notification flag, which defaults to true, and chooses one of two event
         * names in each branch before sending data under that name. The flag is only read here,
         * never written.
         */
        fun recordNotificationEvent(data: JSONObject, isArrive: Boolean) {
            val context = App.context
            val preferences = PreferenceManager.getDefaultSharedPreferences(context)
            val isFirstNotification = preferences.getBoolean(PageSortDialog.decode(""), true)

            if (isArrive) {
                RecordEvent.onTeaEvent(if (isFirstNotification)
                    decodeString("")
                else
                    PageSortDialog.decode(""), data)
            } else {
                RecordEvent.onTeaEvent(
                    if (isFirstNotification) {
                        decodeString("")
                    }
                    else {
                        PageSortDialog.decode("")
                    }, data)
            }
        }
    }

}
