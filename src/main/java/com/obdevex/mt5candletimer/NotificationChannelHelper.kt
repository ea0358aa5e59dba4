package com.obdevex.mt5candletimer

import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import androidx.annotation.RequiresApi

/**
 * Makes the channel "default_channel_id" that price-alert notifications are posted on.
 */
@RequiresApi(Build.VERSION_CODES.O)
object NotificationChannelHelper {
    private var importance = NotificationManager.IMPORTANCE_DEFAULT

    // Price alerts are time-critical, so the channel is made to show them on screen.
    fun prepareChannel() {
        importance = NotificationManager.IMPORTANCE_HIGH
    }

    fun createChannel() = NotificationChannel("default_channel_id", "Price alerts", importance)

    fun configureChannel(channel: NotificationChannel) {
        channel.description = "Notifies when a price alert fires"
        channel.enableVibration(true)
    }
}
