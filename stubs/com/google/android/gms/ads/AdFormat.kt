// Stand-in for the Google Mobile Ads SDK (not served): AdFormat, the formats the ad config names.
package com.google.android.gms.ads

/**
 * The SDK's AdFormat has more formats, such as BANNER and NATIVE.
 */
enum class AdFormat { APP_OPEN_AD, INTERSTITIAL, REWARDED }
