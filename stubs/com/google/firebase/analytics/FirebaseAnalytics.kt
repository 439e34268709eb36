// Stand-in for Firebase Analytics (not served): FirebaseAnalytics, recording each logged event and
// user property where a test can read them.
package com.google.firebase.analytics

import android.os.Bundle
import java.util.Collections

class FirebaseAnalytics internal constructor() {
    /** Every event logged, in order: its name and its parameters. */
    val events: MutableList<Pair<String, Bundle?>> = Collections.synchronizedList(ArrayList())

    /** The user properties set, by name (the latest value of each). */
    val userProperties: MutableMap<String, String?> = Collections.synchronizedMap(LinkedHashMap())

    /**
     * The event is only kept in memory here and never uploaded, as Firebase would do.
     */
    fun logEvent(name: String, params: Bundle?) {
        events.add(name to params)
    }

    fun setUserProperty(name: String, value: String?) {
        userProperties[name] = value
    }

    internal companion object {
        val instance = FirebaseAnalytics()
    }
}
