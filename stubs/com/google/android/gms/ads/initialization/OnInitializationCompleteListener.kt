// Stand-in for the Google Mobile Ads SDK (not served): the listener MobileAds.initialize answers.
package com.google.android.gms.ads.initialization

fun interface OnInitializationCompleteListener {
    fun onInitializationComplete(status: InitializationStatus)
}
