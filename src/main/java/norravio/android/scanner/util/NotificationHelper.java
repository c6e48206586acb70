/*
 * Wraps a context to register the default notification channel on Android 8.0 and above, create
 * notification builders for it, and post or cancel notifications. The channel is registered in the
 * constructor, so builders made later target a channel that already exists. The system
 * NotificationManager is looked up on first use and cached for the life of the helper.
 */
package norravio.android.scanner.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import norravio.android.scanner.R;
import norravio.android.scanner.service.CreateDocumentEvent;

public class NotificationHelper extends ContextWrapper
{
    public static final String DEFAULT_CHANNEL_ID = DateUtils.decodeString("");
    private NotificationManager notificationManager;
    public NotificationHelper(Context base)
    {
        super(base);

        // Channels exist only from API 26; on older versions registration is skipped and
        // NotificationCompat ignores the builder's channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            // Low importance posts without sound. Creating a channel whose id already exists only
            // updates its name and description, so each new helper can run this without
            // duplicating channels.
            NotificationChannel defaultChannel = new NotificationChannel(
                    CreateDocumentEvent.decode(""),
                    getString(R.string.noti_channel_default),
                    NotificationManager.IMPORTANCE_LOW);
            defaultChannel.setLightColor(ContextCompat.getColor(this, R.color.primary_light));
            defaultChannel.enableLights(true);
            // Private visibility shows the notification on the lock screen with its content
            // hidden.
            defaultChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            getNotificationManager().createNotificationChannel(defaultChannel);
        }
    }

    /**
     * Check if user enables notification for the app
     *
     * @return true if is enabled, false otherwise
     */
    public boolean isNotificationEnabled()
    {
        // Reflects the app-level switch only; individual channels are not checked.
        return NotificationManagerCompat.from(this).areNotificationsEnabled();
    }

    /**
     * Bare builder carrying only a channel id; callers must set at least a small icon before
     * notify, or the system rejects the notification.
     */
    public NotificationCompat.Builder getNotification()
    {
        return new NotificationCompat.Builder(getApplicationContext(), DateUtils.decodeString(""));
    }

    public NotificationCompat.Builder getNotification(int title, int content)
    {
        // Resolves both string resource ids in this context before delegating.
        return getNotification(getString(title), getString(content));
    }

    public NotificationCompat.Builder getNotification(String title, String content)
    {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                getApplicationContext(), CreateDocumentEvent.decode(""));
        // Auto-cancel dismisses the notification when the user taps it.
        builder.setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(R.drawable.ic_stat_notify_sync)
                .setColor(ContextCompat.getColor(this, R.color.primary_light))
                .setAutoCancel(true);
        return builder;
    }

    public void notify(int id, NotificationCompat.Builder notification)
    {
        // Posting again with the same id replaces the earlier notification.
        getNotificationManager().notify(id, notification.build());
    }

    public void cancel(int id)
    {
        getNotificationManager().cancel(id);
    }

    private NotificationManager getNotificationManager()
    {
        if (notificationManager == null)
        {
            // The decoded service name must resolve to the notification service for this cast to
            // hold.
            notificationManager = (NotificationManager) getSystemService(DateUtils.decodeString(""));
        }
        return notificationManager;
    }
}
