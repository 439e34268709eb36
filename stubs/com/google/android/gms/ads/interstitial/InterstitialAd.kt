// Stand-in for the Google Mobile Ads SDK (not served): InterstitialAd.
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.ResponseInfo
import com.google.android.gms.ads.StandInAds

class InterstitialAd private constructor() {
    private var contentCallback: FullScreenContentCallback? = null
    private var paidListener: OnPaidEventListener? = null

    val responseInfo: ResponseInfo = StandInAds.responseInfo

    fun setFullScreenContentCallback(callback: FullScreenContentCallback?) {
        contentCallback = callback
    }

    fun setOnPaidEventListener(listener: OnPaidEventListener) {
        paidListener = listener
    }

    /**
     * The activity goes unused here, while the SDK shows the ad over it.
     */
    fun show(activity: Activity) = StandInAds.show(contentCallback, paidListener, null)

    companion object {
        // Context and request go unused here, while the SDK loads with them.
        @JvmStatic
        fun load(context: Context, adUnitId: String, adRequest: AdRequest, loadCallback: InterstitialAdLoadCallback) =
            StandInAds.load(adUnitId, InterstitialAd(), loadCallback::onAdLoaded, loadCallback::onAdFailedToLoad)
    }
}
