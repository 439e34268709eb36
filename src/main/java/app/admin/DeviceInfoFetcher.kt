/*
 * Fetches IP information for the device and stores the JSON reply in DataStore under
 * device_ip_info. Each run builds its own client with the status and logging interceptors and
 * 15-second limits. It routes through the local SOCKS proxy only when NetClient reports the proxy
 * as enabled. Failures after the second attempt are dropped without a record.
 */
package app.admin

import app.ads2.AppHelper
import akf.alah.cao.net.NetClient
import fonc.ifba.vpn.core.preference.DataStore
import java.net.InetSocketAddress
import java.net.Proxy
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull
import okhttp3.OkHttpClient
import okhttp3.Response
import org.json.JSONObject

object DeviceInfoFetcher {

    suspend fun run() {
        val client = OkHttpClient.Builder().apply {
            addInterceptor(StatusInterceptor())
            addInterceptor(IpInfoFetcher.loggingInterceptor)

            connectTimeout(15, TimeUnit.SECONDS)
            readTimeout(15, TimeUnit.SECONDS)
            writeTimeout(15, TimeUnit.SECONDS)
            callTimeout(15, TimeUnit.SECONDS)

            // Route through the local SOCKS proxy when it is enabled
            if (NetClient.proxyEnabled.get()) {
                val proxy = Proxy(
                    Proxy.Type.SOCKS,
                    InetSocketAddress("127.0.0.1", DataStore.getInt("portProxy", 1080))
                )
                this.proxy(proxy)
            }
        }.build()

        // Up to two attempts, with a short pause after a failed first one
        var r: Response? = null
        // Each attempt is capped at 60 s and exceptions become null. The loop therefore ends with
        // a 200 response or with a null or closed one, and no pause follows the second attempt.
        for (attempt in 0 until 2) {
            r = withTimeoutOrNull(60_000L) {
                runCatching {
                    AppHelper.enqueueAwait(client.newCall(IpInfoFetcher.ipInfoRequest))
                }.getOrNull()
            }
            if (r != null && r.code == 200) break
            r?.close()
            if (attempt != 1) delay(3_091L)
        }

        if (r != null && r.code == 200) {
            // A missing body parses as an empty object, but a body that is not valid JSON throws
            // out of run.
            val json = JSONObject(r.body?.string() ?: "{}")
            DataStore.store.putString("device_ip_info", json.toString())
        }
    }
}
