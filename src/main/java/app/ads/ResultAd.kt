/*
 * Wraps one ad load result (an AdMob interstitial, app-open or rewarded ad, or null after a failed
 * load) with its position and unit. It reports whether the ad can still be shown and forwards paid
 * events tagged with the serving source's name. getIp supplies the address to report: the VPN
 * server host while connected, otherwise the cached public IP.
 */
package app.ads

import akf.alah.cao.net.NetClient
import app.admin.IpInfoFetcher
import app.ads2.AdUnit
import app.ui.IndexedLambda
import app.vpn.AppScopeHolder
import app.vpn.ServerSelector
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.rewarded.RewardedAd

data class ResultAd(
    val adPosition: AdPosition,
    @JvmField
    val adItem: AdUnit,
    val ad: Any?
) {
    /**
     * These are set after construction; because they sit outside the constructor, the data-class
     * equals, hashCode, toString and copy ignore them.
     */
    var timestamp: Long = 0L
    var region: String = ""
    var label: String = ""

    /** An ad older than AppConfig.timeout seconds is stale (IndexedLambda kind 4). */
    fun isExpired(): Boolean = IndexedLambda(4)(this) as Boolean

    val isLoaded get() = ad != null && !isExpired()

    /** A paid event of this ad goes to Adjust, analytics and the own log (AdRevenueDispatcher). */
    fun onPaidEvent(adValue: AdValue, adEvent: AdEvent) {
        val responseInfo = when (ad) {
            is InterstitialAd -> ad.responseInfo
            is AppOpenAd -> ad.responseInfo
            is RewardedAd -> ad.responseInfo
            else -> null
        }
        // If the response info is null, or the ad is of another type, the source name falls back
        // to "admob".
        val sourceName = responseInfo?.loadedAdapterResponseInfo?.adSourceName ?: "admob"
        AppScopeHolder.scope.AdRevenueDispatcher(adValue, this, adEvent, adItem.id, sourceName)
    }

    companion object {
        fun getIp(): String {
            try {
                val isVpnConnected = NetClient.vpnConnected.get()
                if (isVpnConnected) {
                    return ServerSelector.selectedServer.host
                } else {
                    return IpInfoFetcher.getCachedIpInfo().optString("ip", "") ?: ""
                }
            } catch (e: Throwable) {
                // An exception from either lookup yields an empty string instead of propagating.
                return ""
            }
        }
    }
}
