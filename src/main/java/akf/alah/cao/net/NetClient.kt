/*
 * Holds the app's shared connection flags as AtomicBoolean values, so any thread can read or set
 * them without a lock. Most fields are only other names for one object: setting any of
 * isConnected, connected, vpnConnected, enabled, useSecondaryAds, useSecondLaunchAd or ready
 * changes them all, and reachable and isReady are likewise one flag.
 */
package akf.alah.cao.net

import java.util.concurrent.atomic.AtomicBoolean

/** The app's network flags, under the names their readers use. */
object NetClient {
    // The VPN is connected: set by Power from the service state. While it is, the screens show the
    // connected state and the ads use their second set of units (Launch_2, Inter_2, Reward_2).
    @JvmField
    val isConnected = AtomicBoolean(false)
    @JvmField
    val connected = isConnected
    @JvmField
    val vpnConnected = isConnected
    @JvmField
    val enabled = isConnected
    @JvmField
    val useSecondaryAds = isConnected
    @JvmField
    val useSecondLaunchAd = isConnected
    @JvmField
    val ready = isConnected

    // The backend answered with a 2xx once (StatusInterceptor); connecting waits for it.
    @JvmField
    val reachable = AtomicBoolean(false)
    @JvmField
    val isReady = reachable

    // A local SOCKS proxy of the tunnel is running on portProxy. The stand-in tunnel of
    // fonc.ifba.aocgp.core.bg.VpnService runs none, so nothing sets it.
    @JvmField
    val proxyEnabled = AtomicBoolean(false)

    /**
     * Setter and getter calls over the same flag as the isConnected field.
     */
    fun setIsConnected(value: Boolean) = isConnected.set(value)

    fun isConnected(): Boolean = isConnected.get()
}
