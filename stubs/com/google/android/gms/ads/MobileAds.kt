// Stand-in for the Google Mobile Ads SDK (not served): MobileAds, the SDK's entry point.
package com.google.android.gms.ads

import android.content.Context
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

object MobileAds {
    /** Nothing to set up: the stand-in is ready at once. */
    @JvmStatic
    fun initialize(context: Context) = initialize(context, null)

    @JvmStatic
    fun initialize(context: Context, listener: OnInitializationCompleteListener?) {
        listener?.onInitializationComplete(object : InitializationStatus {})
    }

    @JvmStatic
    fun getVersion(): VersionInfo = VersionInfo(0, 0, 0)
}
