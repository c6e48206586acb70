/*
 * Starts a service in the foreground, passing the manifest-declared service type on API 29 (Q) and
 * later, where that overload exists.
 */
package norravio.android.scanner.util

import android.app.Notification
import android.app.Service
import android.content.pm.ServiceInfo
import android.os.Build

object ServiceHelper {

    fun startForeground(server: Service, id: Int, notification: Notification) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            server.startForeground(id, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MANIFEST)
        } else {
            server.startForeground(id, notification)
        }
    }
}
