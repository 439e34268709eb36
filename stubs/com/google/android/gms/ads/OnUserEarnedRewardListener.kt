// Stand-in for the Google Mobile Ads SDK (not served): OnUserEarnedRewardListener, told the reward
// of a rewarded ad.
package com.google.android.gms.ads

import com.google.android.gms.ads.rewarded.RewardItem

fun interface OnUserEarnedRewardListener {
    fun onUserEarnedReward(rewardItem: RewardItem)
}
