// Stand-in for the Google Mobile Ads SDK (not served): MobileAds, the SDK's entry point.
package com.google.android.gms.ads

import android.content.Context

object MobileAds {
    /** Nothing to set up: the stand-in is ready at once. */
    @JvmStatic
    fun initialize(context: Context) {}

    @JvmStatic
    fun getVersion(): VersionInfo = VersionInfo(0, 0, 0)
}
