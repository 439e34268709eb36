package app.ads

import com.google.android.gms.ads.AdFormat as SdkAdFormat

/** The ad formats AdLoadJob loads, under the names it uses for the SDK's AdFormat values. */
internal object AdFormat {
    val Interstitial = SdkAdFormat.INTERSTITIAL
    val Rewarded = SdkAdFormat.REWARDED
    val AppOpen = SdkAdFormat.APP_OPEN_AD
}
