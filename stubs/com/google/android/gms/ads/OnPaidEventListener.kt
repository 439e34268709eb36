// Stand-in for the Google Mobile Ads SDK (not served): OnPaidEventListener, told the revenue of an ad.
package com.google.android.gms.ads

fun interface OnPaidEventListener {
    fun onPaidEvent(adValue: AdValue)
}
