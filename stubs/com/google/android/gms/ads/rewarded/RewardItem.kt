// Stand-in for the Google Mobile Ads SDK (not served): RewardItem, the reward a rewarded ad reports
// (no member is read by the app).
package com.google.android.gms.ads.rewarded

/**
 * Empty, unlike the SDK's RewardItem, which has getAmount and getType.
 */
interface RewardItem
