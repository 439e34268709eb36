package compat

import android.app.NotificationChannel
import android.app.NotificationManager
import androidx.annotation.RequiresApi

/**
 * The notification channels of the VPN service and of the proxy service (API 26+). The service
 * posts its notification on the channel with the same id.
 */
@RequiresApi(26)
object ChannelSetup {
    const val VPN = "service-vpn"
    const val PROXY = "service-proxy"

    fun vpnChannel(name: CharSequence, importance: Int) = NotificationChannel(VPN, name, importance)

    fun proxyChannel(name: CharSequence) = NotificationChannel(PROXY, name, NotificationManager.IMPORTANCE_LOW)
}
