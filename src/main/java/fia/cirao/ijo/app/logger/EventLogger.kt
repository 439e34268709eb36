package fia.cirao.ijo.app.logger

import akf.alah.cao.net.NetClient
import app.telemetry.AnalyticsProvider
import android.os.Bundle
import androidx.annotation.Keep
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import app.ads2.AppHelper
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import app.admin.StatusInterceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.json.JSONObject
import app.vpn.AppScopeHolder
import app.vpn.AppUtils

/**
 * Pending entries are only added, always under the mutex.
 */
object EventLogger {
    var sendJob: Job? = null

    private val pendingLogs = ArrayList<String>()

    /**
     * 15-second limits apply to connect, read, write and the whole call.
     */
    private val client: OkHttpClient =
        OkHttpClient.Builder().apply {
            addInterceptor(StatusInterceptor())
            addInterceptor(HttpLoggingInterceptor { }.apply {
                level = HttpLoggingInterceptor.Level.NONE
            })
            connectTimeout(15, TimeUnit.SECONDS)
            readTimeout(15, TimeUnit.SECONDS)
            writeTimeout(15, TimeUnit.SECONDS)
            callTimeout(15, TimeUnit.SECONDS)
        }.build()

    private val mutex = Mutex()

    /**
     * Wraps the given object as the single key "barnyard" of a new object.
     */
    fun sendNested(json: JSONObject) = send(JSONObject().apply {
        put("barnyard", json)
    })

    fun logEvent(name: String, eventType: AnalyticsProvider = AnalyticsProvider.All, block: ((Bundle) -> Unit)? = null) {
        val bundle = Bundle().apply {
            block?.invoke(this)
        }
        // For All, Firebase gets the event first, then the same bundle is sent as JSON.
        when (eventType) {
            AnalyticsProvider.ENCRYPT -> sendBundleEvent(name, bundle)
            AnalyticsProvider.FIREBASE -> logFirebaseEvent(name, bundle)
            AnalyticsProvider.All -> {
                logFirebaseEvent(name, bundle)
                sendBundleEvent(name, bundle)
            }
        }
    }

    fun logFirebaseEvent(name: String, bundle: Bundle) {
        if (bundle.keySet().isNotEmpty()) {
            bundle.toString()
        }
        Firebase.analytics.logEvent(name, bundle)
    }

    fun sendBundleEvent(
        name: String,
        bundle: Bundle
    ) {
        val jo = JSONObject().apply {
            put("opel", name)
        }
        val param = JSONObject()
        bundle.keySet().forEach { key ->
            param.put(key, bundle.get(key))
        }
        // With an empty bundle the payload is just {"opel": name}, with no "entice" key.
        if (bundle.keySet().isNotEmpty()) {
            jo.put("entice", param)
        }
        send(jo)
    }

    fun withBase(json: JSONObject) = getAddBase(json)

    @Keep
    private fun send(json: JSONObject) {
        // An event named "thug" is queued as a fixed literal with a "-->session" suffix, not as
        // its JSON text.
        val postLog = if (json.optString("opel") == "thug") {
            """{"opel":"thug"}-->session"""
        } else json.toString()

        // The add runs inside a coroutine, so the entry is queued after send returns.
        AppScopeHolder.scope.launch {
            mutex.withLock {
                pendingLogs.add(postLog)
            }
        }
    }

    @Keep
    private fun getAddBase(json: JSONObject) = json.apply {
        put("canoeist", "en_US")
        put("momentum", "2.0.3")
        put("covenant", AppUtils.getOrCreateAppId())
        put("winfield", "dark.kash.master.blockvpn")
        put("holster", AppUtils.getOrCreateAppId())
        put("darwin", UUID.randomUUID().toString())
        put("brother", "rii")
        put("uris", "spyglass")
        put("gout", "pr")
        put("usher", 11)
        put("proxy", System.currentTimeMillis())
        put("lunatic", "op")
        // Missing prefs or a missing key both give an empty city.
        val savedCity = AppHelper.prefs?.getString("user_city", "") ?: ""
        put("rozy_user~elmsford", savedCity)
        put("rozy_ifon~elmsford", if (NetClient.isConnected()) "true" else false)
    }
}
