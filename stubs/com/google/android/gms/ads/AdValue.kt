// Stand-in for the Google Mobile Ads SDK (not served): AdValue, the revenue of one paid event.
package com.google.android.gms.ads

class AdValue(val valueMicros: Long, val currencyCode: String)
