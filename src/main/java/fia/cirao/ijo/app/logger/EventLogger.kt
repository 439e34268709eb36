/*
 * Sends app analytics events to Firebase Analytics, to a JSON upload path, or to both. logEvent
 * fills a Bundle through the caller's lambda and routes it by provider. On the JSON path the
 * bundle becomes an object that send either hands to LogUploader at once or, while the job in
 * sendJob is active, appends as text to a queue guarded by mutex. withBase stamps the shared base
 * fields onto a payload before it goes out.
 */
package fia.cirao.ijo.app.logger

import akf.alah.cao.net.NetClient
import app.telemetry.AnalyticsProvider
import app.telemetry.LogUploader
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

object EventLogger {
    /**
     * While this job is active, send queues the payload instead of posting it; when it is null or
     * finished, each event is posted on its own.
     */
    var sendJob: Job? = null

    /**
     * Only touched inside mutex.withLock, since send appends from coroutines on the app scope.
     */
    private val pendingLogs = ArrayList<String>()

    /**
     * Every timeout is 15 seconds and the logging interceptor is set to NONE, so it records
     * nothing.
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
     * Wraps the caller's object under the single key "barnyard" before sending, so the payload has
     * only that key.
     */
    fun sendNested(json: JSONObject) = send(JSONObject().apply {
        put("barnyard", json)
    })

    /**
     * The bundle stays empty when block is null; All logs to Firebase first and then sends the
     * same bundle on the JSON path.
     */
    fun logEvent(name: String, eventType: AnalyticsProvider = AnalyticsProvider.All, block: ((Bundle) -> Unit)? = null) {
        val bundle = Bundle().apply {
            block?.invoke(this)
        }
        when (eventType) {
            AnalyticsProvider.ENCRYPT -> sendBundleEvent(name, bundle)
            AnalyticsProvider.FIREBASE -> logFirebaseEvent(name, bundle)
            AnalyticsProvider.All -> {
                logFirebaseEvent(name, bundle)
                sendBundleEvent(name, bundle)
            }
        }
    }

    /**
     * The same call under the argument names callers use: the name as event or eventName, the
     * bundle filler as params, bundleEditor, action or a trailing lambda on the Bundle, which may
     * be any function that takes the Bundle.
     */
    fun logEvent(
        event: String? = null, provider: AnalyticsProvider = AnalyticsProvider.All, params: ((Bundle) -> Any?)? = null,
        eventName: String? = event, bundleEditor: ((Bundle) -> Any?)? = params, action: (Bundle.() -> Any?)? = bundleEditor
    ) = logEvent(eventName ?: "", provider) { action?.invoke(it) }

    /** A null provider means All. */
    fun log(name: String, provider: AnalyticsProvider? = null, block: ((Bundle) -> Any?)? = null) =
        logEvent(name, provider ?: AnalyticsProvider.All, block)

    /**
     * Same as log but with a non-null provider; track and logSimpleEvent below use the All default
     * with no parameters.
     */
    fun record(name: String, provider: AnalyticsProvider = AnalyticsProvider.All, params: ((Bundle) -> Any?)? = null) =
        logEvent(name, provider, params)

    fun track(name: String) = logEvent(name)

    fun logSimpleEvent(name: String) = logEvent(name)

    fun logFirebaseEvent(name: String, bundle: Bundle) {
        if (bundle.keySet().isNotEmpty()) {
            bundle.toString()
        }
        // The bundle goes to Firebase unchanged, empty or not.
        Firebase.analytics.logEvent(name, bundle)
    }

    /**
     * Example: name "open" with a bundle holding a=1 gives {"opel":"open","entice":{"a":1}}; with
     * an empty bundle the "entice" key is left out.
     */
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
        if (bundle.keySet().isNotEmpty()) {
            jo.put("entice", param)
        }
        send(jo)
    }

    fun withBase(json: JSONObject) = getAddBase(json)

    // The names LogUploader uses for the upload client, the flush loop and the queue.
    fun buildEvent(json: JSONObject) = withBase(json)
    val oneUiClient get() = client
    /**
     * Writing this also sets sendJob, so the check in send sees the flush loop as soon as it is
     * stored.
     */
    var flushJob: Job?
        get() = sendJob
        set(value) { sendJob = value }
    val lock get() = mutex
    // The flush posts the queue as a list, so a payload queued as JSONObject reads like the strings.
    @Suppress("UNCHECKED_CAST")
    val queue get() = pendingLogs as ArrayList<Any>

    @Keep
    private fun send(json: JSONObject) {
        // When "opel" equals that literal, the queued text is a fixed string, not the full JSON;
        // LogUploader still receives the full object.
        val postLog = if (json.optString("opel") == "thug") {
            """{"opel":"thug"}-->session"""
        } else json.toString()

        AppScopeHolder.scope.launch {
            // Until a post has got through and started the flush loop, LogUploader posts the event.
            if (sendJob?.isActive != true) return@launch LogUploader(json.optString("opel"), json)()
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
        // A new random UUID on each call, so each payload gets its own value.
        put("darwin", UUID.randomUUID().toString())
        put("brother", "rii")
        put("uris", "spyglass")
        put("gout", "pr")
        put("usher", 11)
        put("proxy", System.currentTimeMillis())
        put("lunatic", "op")
        // An empty string when prefs is null or has no saved city.
        val savedCity = AppHelper.prefs?.getString("user_city", "") ?: ""
        put("rozy_user~elmsford", savedCity)
        put("rozy_ifon~elmsford", if (NetClient.isConnected()) "true" else false)
    }
}
