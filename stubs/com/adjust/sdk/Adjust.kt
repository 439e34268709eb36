// Stand-in for the Adjust SDK (not served): Adjust, recording what it is given where a test can read it.
package com.adjust.sdk

import java.util.Collections

object Adjust {
    /** The config the SDK was started with. */
    @Volatile
    var config: AdjustConfig? = null
        private set

    val sessionCallbackParameters: MutableMap<String, String> = Collections.synchronizedMap(LinkedHashMap())

    val adRevenues: MutableList<AdjustAdRevenue> = Collections.synchronizedList(ArrayList())

    @Volatile
    var resumeCount = 0
        private set

    @Volatile
    var pauseCount = 0
        private set

    @JvmStatic
    fun onCreate(adjustConfig: AdjustConfig) {
        // Only stores the config, while the real Adjust.onCreate starts the SDK.
        config = adjustConfig
    }

    @JvmStatic
    fun addSessionCallbackParameter(key: String, value: String) {
        sessionCallbackParameters[key] = value
    }

    @JvmStatic
    fun trackAdRevenue(adRevenue: AdjustAdRevenue) {
        adRevenues.add(adRevenue)
    }

    @JvmStatic
    @Synchronized
    fun onResume() {
        resumeCount++
    }

    @JvmStatic
    @Synchronized
    fun onPause() {
        pauseCount++
    }
}
