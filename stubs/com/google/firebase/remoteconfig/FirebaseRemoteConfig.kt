// Stand-in for Firebase Remote Config (not served): FirebaseRemoteConfig, answering from the
// settings file stubs/remote-config.properties, read from the class path.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.Properties

/**
 * Only getString is offered, and the SDK's getBoolean, getLong and getDouble are absent.
 */
class FirebaseRemoteConfig internal constructor() {
    /** The values getString answers with; a test may change them. */
    val settings = Properties().apply {
        FirebaseRemoteConfig::class.java.classLoader?.getResourceAsStream("remote-config.properties")
            ?.reader(Charsets.UTF_8)?.use { load(it) }
    }

    /** The settings are there from the start: the fetch has nothing to wait for. */
    fun fetchAndActivate(): Task<Boolean> = Tasks.forResult(true)

    /** An unknown key gives the empty string. */
    fun getString(key: String): String = settings.getProperty(key, "")

    internal companion object {
        val instance by lazy { FirebaseRemoteConfig() }
    }
}
