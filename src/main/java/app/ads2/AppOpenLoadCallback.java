/*
 * Connects the app-open ad SDK's load callback to a suspended coroutine. Either outcome resumes
 * the held continuation through AppHelper.resumeWithAd, with a ResultAd holding the loaded ad or
 * null on failure. The AdPosition logs failures and goes into the ResultAd along with the ad unit.
 */
package app.ads2;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CancellableContinuationImpl;

import app.ads.AdPosition;
import app.ads.ResultAd;

public final class AppOpenLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {
    public final AdPosition adManager;
    public final AdUnit adSlot;
    public final CancellableContinuation continuation;

    public AppOpenLoadCallback(AdPosition adManager, AdUnit adSlot, CancellableContinuation cancellableContinuationImpl) {
        this.adManager = adManager;
        this.adSlot = adSlot;
        this.continuation = cancellableContinuationImpl;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        // The log line holds the slot's string form and the SDK error message, and it is written
        // before the continuation is resumed.
        this.adManager.log("广告加载失败 " + this.adSlot + " " + loadAdError.getMessage());
        // Failure goes through the same helper as success, with null in place of a ResultAd.
        AppHelper.resumeWithAd(null, this.continuation);
    }

    @Override
    public final void onAdLoaded(AppOpenAd ad) {
        AppHelper.resumeWithAd(new ResultAd(this.adManager, this.adSlot, ad), this.continuation);
    }
}
