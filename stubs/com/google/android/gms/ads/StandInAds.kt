// Stand-in for the Google Mobile Ads SDK (not served): what the stand-in ads share, and the few
// settings a test's own call may change (none is set outside tests).
package com.google.android.gms.ads

import android.os.Handler
import android.os.Looper
import java.util.Collections

object StandInAds {
    /** Amount, in micros of USD, of the paid event each shown ad reports. */
    @JvmField
    @Volatile
    var paidValueMicros: Long = 0L

    /** Ad unit ids whose loads fail with "no fill". */
    @JvmField
    val failingUnitIds: MutableSet<String> = Collections.synchronizedSet(HashSet())

    /** When true, each shown ad also reports one click before it is dismissed. */
    @JvmField
    @Volatile
    var clickOnShow: Boolean = false

    internal val responseInfo = ResponseInfo(AdapterResponseInfo("AdMob"))

    /** A load answers on the main thread, as the SDK's callbacks do. */
    internal fun <T> load(adUnitId: String, ad: T, onLoaded: (T) -> Unit, onFailed: (LoadAdError) -> Unit) {
        Handler(Looper.getMainLooper()).post {
            if (adUnitId in failingUnitIds) onFailed(LoadAdError("No fill.")) else onLoaded(ad)
        }
    }

    /** A show reports shown, the paid event, a click if asked, the reward, then dismissed. */
    internal fun show(callback: FullScreenContentCallback?, paidListener: OnPaidEventListener?, onReward: (() -> Unit)?) {
        // Unlike a real full-screen ad, which waits for the user, every callback here runs in one
        // main-thread message.
        Handler(Looper.getMainLooper()).post {
            callback?.onAdShowedFullScreenContent()
            paidListener?.onPaidEvent(AdValue(paidValueMicros, "USD"))
            if (clickOnShow) callback?.onAdClicked()
            onReward?.invoke()
            callback?.onAdDismissedFullScreenContent()
        }
    }
}
