package compat

import android.app.NotificationChannel
import android.app.NotificationManager
import androidx.annotation.RequiresApi

/**
 * The notification channels of the VPN service and of the proxy service (API 26+), under the
 * short names App.onCreate calls them by (imported there as `b_2`): `d` builds the VPN channel,
 * `c` the proxy channel, and `q` removes channels of ids this app no longer posts on. The service
 * posts its notification on the channel with the same id.
 */
@RequiresApi(26)
object ChannelSetup {
    const val VPN = "service-vpn"
    const val PROXY = "service-proxy"

    /** Nothing has to be set up before a channel is built; App.onCreate calls it before each. */
    fun prepare() = Unit

    fun d(name: CharSequence, importance: Int) = NotificationChannel(VPN, name, importance)

    fun c(name: CharSequence) = NotificationChannel(PROXY, name, NotificationManager.IMPORTANCE_LOW)

    fun q(notificationManager: NotificationManager) {
        for (channel in notificationManager.notificationChannels) {
            if (channel.id != VPN && channel.id != PROXY) notificationManager.deleteNotificationChannel(channel.id)
        }
    }
}
