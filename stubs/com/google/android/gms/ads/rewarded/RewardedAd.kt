// Stand-in for the Google Mobile Ads SDK (not served): RewardedAd.
package com.google.android.gms.ads.rewarded

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.ResponseInfo
import com.google.android.gms.ads.StandInAds

class RewardedAd private constructor() {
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
     * The activity goes unused, and the reward passed on is empty, unlike the SDK's amount and
     * type.
     */
    fun show(activity: Activity, rewardListener: OnUserEarnedRewardListener) =
        StandInAds.show(contentCallback, paidListener) { rewardListener.onUserEarnedReward(object : RewardItem {}) }

    companion object {
        /**
         * Context and request go unused here, while the SDK loads with them.
         */
        @JvmStatic
        fun load(context: Context, adUnitId: String, adRequest: AdRequest, loadCallback: RewardedAdLoadCallback) =
            StandInAds.load(adUnitId, RewardedAd(), loadCallback::onAdLoaded, loadCallback::onAdFailedToLoad)
    }
}
