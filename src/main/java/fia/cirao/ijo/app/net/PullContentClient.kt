package fia.cirao.ijo.app.net

import androidx.annotation.Keep
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.admin.AdminConfigFetcher
import app.admin.StatusInterceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.json.JSONObject
import app.vpn.AppScopeHolder

object PullContentClient {
    /**
     * 15-second limits apply to connect, read, write and the whole call.
     */
    val client: OkHttpClient = OkHttpClient.Builder().apply {
        addInterceptor(StatusInterceptor())
        addInterceptor(HttpLoggingInterceptor { }.apply {
            level = HttpLoggingInterceptor.Level.NONE
        })
        connectTimeout(15, TimeUnit.SECONDS)
        readTimeout(15, TimeUnit.SECONDS)
        writeTimeout(15, TimeUnit.SECONDS)
        callTimeout(15, TimeUnit.SECONDS)
    }.build()

    /**
     * The parameters of a decrypted admin config reply ("leave" holds the Base64 ad config) sit
     * at its top level, beside the "blot" flag.
     */
    fun getEncryptedConfigParams(json: JSONObject): JSONObject = json

    private var requestJob: Job? = null

    @Keep
    fun request() = with(this) {
        // Launches only when no job exists or the last one is no longer active, so repeated calls
        // never run two at once.
        if (requestJob?.isActive != true) requestJob = AppScopeHolder.scope.launch {
            AdminConfigFetcher().fetch()
        }
    }
}
