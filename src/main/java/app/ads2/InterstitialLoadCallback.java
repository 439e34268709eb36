/*
 * Interstitial counterpart of the app-open load callback. It holds the requesting AdPosition, the
 * ad unit and a cancellable continuation, and on either SDK callback it hands a result to
 * AppHelper.resumeWithAd. A load wraps the InterstitialAd in a ResultAd, and a failure logs the
 * unit and error and passes null.
 */
package app.ads2;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CancellableContinuationImpl;

import app.ads.AdPosition;
import app.ads.ResultAd;

public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final AdPosition adManager;
    public final AdUnit adSlot;
    public final CancellableContinuation continuation;

    public InterstitialLoadCallback(AdPosition adManager, AdUnit adSlot, CancellableContinuation cancellableContinuationImpl) {
        this.adManager = adManager;
        this.adSlot = adSlot;
        this.continuation = cancellableContinuationImpl;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        this.adManager.log("广告加载失败 " + this.adSlot + " " + error.getMessage());
        // Null marks the failed load for whoever awaits the continuation.
        AppHelper.resumeWithAd(null, this.continuation);
    }

    @Override
    public final void onAdLoaded(InterstitialAd ad) {
        AppHelper.resumeWithAd(new ResultAd(this.adManager, this.adSlot, ad), this.continuation);
    }
}
