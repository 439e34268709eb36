// Stand-in for the Google Mobile Ads SDK (not served): the SDK version MobileAds.getVersion() gives.
package com.google.android.gms.ads

/**
 * Unlike the SDK's VersionInfo, this has no getters for the three parts.
 */
class VersionInfo(private val major: Int, private val minor: Int, private val micro: Int) {
    override fun toString(): String = "$major.$minor.$micro"
}
