/*
 * Builds the two notification channels under fixed ids and removes every other channel, so the
 * device keeps only these two. Constructing a NotificationChannel does not register it, so the
 * caller must still pass it to NotificationManager.createNotificationChannel. deleteOtherChannels
 * compares ids only, so changing a channel's visible name does not delete it.
 */
package compat

import android.app.NotificationChannel
import android.app.NotificationManager
import androidx.annotation.RequiresApi

/**
 * The notification channels of the VPN service and of the proxy service (API 26+), and the removal
 * of channels of ids this app no longer posts on. The service posts its notification on the
 * channel with the same id.
 */
@RequiresApi(26)
object ChannelSetup {
    const val VPN = "service-vpn"
    const val PROXY = "service-proxy"

    /** Nothing has to be set up before a channel is built; App.onCreate calls it before each. */
    fun prepare() = Unit

    fun vpnChannel(name: CharSequence, importance: Int) = NotificationChannel(VPN, name, importance)

    fun proxyChannel(name: CharSequence) = NotificationChannel(PROXY, name, NotificationManager.IMPORTANCE_LOW)

    fun deleteOtherChannels(notificationManager: NotificationManager) {
        for (channel in notificationManager.notificationChannels) {
            if (channel.id != VPN && channel.id != PROXY) notificationManager.deleteNotificationChannel(channel.id)
        }
    }
}
