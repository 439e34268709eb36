// Stand-in for the Google Mobile Ads SDK (not served): RewardedAdLoadCallback.
package com.google.android.gms.ads.rewarded

import com.google.android.gms.ads.LoadAdError

abstract class RewardedAdLoadCallback {
    open fun onAdLoaded(ad: RewardedAd) {}

    open fun onAdFailedToLoad(loadAdError: LoadAdError) {}
}
