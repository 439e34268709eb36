/*
 * Bridges a rewarded-ad load to a suspended coroutine. A failure logs the unit and error message
 * through adPosition and resumes with null. A success wraps the ad in a ResultAd and resumes with
 * it, both through AppHelper.resumeWithAd.
 */
package app.ads2

import app.ads.AdPosition
import app.ads.ResultAd
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import kotlinx.coroutines.CancellableContinuation

class RewardedLoadCallback(
    private val adPosition: AdPosition,
    private val adUnit: AdUnit,
    private val continuation: CancellableContinuation<ResultAd?>
) : RewardedAdLoadCallback() {
    override fun onAdFailedToLoad(errorAd: LoadAdError) {
        val msg = "广告加载失败 $adUnit ${errorAd.message}"
        adPosition.log(msg)
        AppHelper.resumeWithAd(null, continuation)
    }

    override fun onAdLoaded(rewardedAd: RewardedAd) {
        val resultAd = ResultAd(adPosition, adUnit, rewardedAd)
        AppHelper.resumeWithAd(resultAd, continuation)
    }

}
