// Stand-in for the Adjust SDK (not served): AdjustConfig, keeping what it is given.
package com.adjust.sdk

import android.content.Context

class AdjustConfig(val context: Context, val appToken: String, val environment: String) {
    var facebookAppId: String? = null
        private set
    var delayStartSeconds: Double? = null
        private set

    fun setFbAppId(fbAppId: String) {
        facebookAppId = fbAppId
    }

    fun setDelayStart(delayStart: Double) {
        delayStartSeconds = delayStart
    }
}
