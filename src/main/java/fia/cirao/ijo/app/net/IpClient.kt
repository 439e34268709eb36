/*
 * Holds a shared OkHttp client and turns a JSON array of server entries into ProxyServer objects.
 * parseServerList reads the location fields from each item and the connection details from one
 * entry of its "bends" array. request runs IpConfigFetcher on the app scope, starting a new run
 * only when none is active.
 */
package fia.cirao.ijo.app.net

import androidx.annotation.Keep
import app.ads2.ProxyServer
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.admin.IpConfigFetcher
import app.admin.StatusInterceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.json.JSONArray
import app.vpn.AppScopeHolder

object IpClient {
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
     * Builds one ProxyServer per array element with a "bends" entry, in array order.
     */
    fun parseServerList(array: JSONArray): ArrayList<ProxyServer> {
        val result = ArrayList<ProxyServer>()

        val itemCount = array.length()

        var index = 0

        // Example: three items where the second has an empty or missing "bends" array give a list
        // of two servers, in their original order.
        while (index < itemCount) {
            val item = array.optJSONObject(index)

            // A null array is treated as empty, so an item without "bends" yields no config and is
            // skipped.
            fun parseConfigList(array: JSONArray?): ArrayList<Triple<String, String, Int>> {
                fun JSONArray?.ifNullEmpty(): JSONArray = this ?: JSONArray()
                val source = array.ifNullEmpty()
                val list = ArrayList<Triple<String, String, Int>>()

                for (i in 0 until source.length()) {
                    val obj = source.optJSONObject(i)
                    val ip = obj.optString("exterior")
                    val password = obj.optString("interiors")
                    // optInt returns 0 when "radar" is missing, and optString returns an empty
                    // string for a missing key.
                    val port = obj.optInt("radar")
                    list.add(Triple(ip, password, port))
                }
                return list
            }

            // One randomly picked entry supplies all connection details; an item without one is
            // skipped
            val config = parseConfigList(item.optJSONArray("bends")).randomOrNull()
            // The index has to be advanced before continue, or the loop would keep reading the
            // same item.
            if (config == null) { index++; continue }

            val response = ProxyServer(
                country = item.optString("cabinet"),
                city = item.optString("conducts"),
                code = item.optString("amplitudes"),
                host = item.optString("issues"),
                ip = config.first,
                password = config.second,
                port = config.third
            )

            result.add(response)

            index++
        }

        return result
    }

    private var requestJob: Job? = null

    @Keep
    fun request() = with(this) {
        // Launches only when no earlier run is still active, so a second call made during a fetch
        // does nothing.
        if (requestJob?.isActive != true) requestJob = AppScopeHolder.scope.launch {
            IpConfigFetcher.run()
        }
    }
}
