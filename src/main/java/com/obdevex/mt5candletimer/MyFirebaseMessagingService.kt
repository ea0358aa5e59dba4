/*
 * Turns incoming push messages into local price-alert notifications and records fired alerts in
 * the app database. A message with a notification payload is shown with a fixed title and the
 * payload's body; if its data also carries alertId, that alert is marked fired and stamped with
 * the receipt time. Each refreshed messaging token is kept in MainActivity.fcmToken.
 */
package com.obdevex.mt5candletimer

import android.app.NotificationManager
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import com.obdevex.mt5candletimer.DB.AppDatabase
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MyFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        remoteMessage.notification?.let { notification ->
            val title = "Price Alert \uD83D\uDEA8"
            val message = notification.body

            val notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager

            // Channels exist only from Android O, and there a notification needs a registered
            // channel to be shown, so the channel is registered before notify.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannelHelper.prepareChannel()
                val channel = NotificationChannelHelper.createChannel()
                NotificationChannelHelper.configureChannel(channel)
                notificationManager.createNotificationChannel(channel)
            }

            val builtNotification = NotificationCompat.Builder(this, "default_channel_id")
                .setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(R.drawable.ic_app_icon_small)
                .build()
            // A fixed id of 0 means each new alert replaces the one still showing.
            notificationManager.notify(0, builtNotification)

            // ✅ Mark alert as fired in database when push notification is received
            val alertId = remoteMessage.data["alertId"]
            if (alertId != null) {
                // Taken before the coroutine starts, so the stored time is when the push arrived.
                val firedAtMs = System.currentTimeMillis()
                val alertDao = AppDatabase.getInstance(applicationContext).getAlertDao()
                GlobalScope.launch {
                    // If markFired throws, updateTriggered is skipped and the error is only
                    // logged.
                    try {
                        alertDao.markFired(alertId)
                        if (firedAtMs > 0L) {
                            alertDao.updateTriggered(firedAtMs, alertId)
                        }
                        Log.d("FCM", "✅ Marked alert $alertId as fired in database")
                    } catch (ex: Exception) {
                        Log.e("FCM", "❌ Error marking alert as fired: ", ex)
                    }
                }
            }
        }

        // Runs for every message; data-only messages reach only this log.
        Log.d("FCM", "Message data payload: ${remoteMessage.data}")
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Log.d("FCM Token", "New Token: $token")
        MainActivity.fcmToken = token
    }
}
