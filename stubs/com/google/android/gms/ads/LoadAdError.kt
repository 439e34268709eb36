// Stand-in for the Google Mobile Ads SDK (not served): LoadAdError, handed to a load callback's
// onAdFailedToLoad.
package com.google.android.gms.ads

class LoadAdError(message: String) : AdError(message)
