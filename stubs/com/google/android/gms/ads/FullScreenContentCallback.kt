// Stand-in for the Google Mobile Ads SDK (not served): FullScreenContentCallback, told when a
// full-screen ad is shown, clicked, dismissed or fails to show.
package com.google.android.gms.ads

/**
 * Lacks the SDK's onAdImpression callback.
 */
abstract class FullScreenContentCallback {
    open fun onAdClicked() {}

    open fun onAdDismissedFullScreenContent() {}

    open fun onAdFailedToShowFullScreenContent(adError: AdError) {}

    open fun onAdShowedFullScreenContent() {}
}
