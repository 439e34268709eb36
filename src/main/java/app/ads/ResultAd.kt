package app.ads

import akf.alah.cao.net.NetClient
import app.admin.IpInfoFetcher
import app.ads2.AdUnit
import app.vpn.ServerSelector

data class ResultAd(
    val adPosition: AdPosition,
    val adItem: AdUnit,
    val ad: Any?
) {
    var timestamp: Long = 0L
    var region: String = ""
    var label: String = ""


    companion object {
        /**
         * Returns the selected server host while the VPN is connected, otherwise the cached "ip"
         * field; any exception yields an empty string.
         */
        fun getIp(): String {
            try {
                val isVpnConnected = NetClient.vpnConnected.get()
                if (isVpnConnected) {
                    return ServerSelector.selectedServer.host
                } else {
                    return IpInfoFetcher.getCachedIpInfo().optString("ip", "") ?: ""
                }
            } catch (e: Throwable) {
                return ""
            }
        }
    }
}
