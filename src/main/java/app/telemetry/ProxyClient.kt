/*
 * Holds one shared OkHttp client, built on first use of the object, that sends every request
 * through a SOCKS proxy on localhost with 15-second timeouts and the status interceptor.
 */
package app.telemetry

import app.admin.StatusInterceptor
import fonc.ifba.vpn.core.preference.DataStore
import java.net.InetSocketAddress
import java.net.Proxy
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Job
import okhttp3.OkHttpClient

object ProxyClient {

    var pendingJob: Job? = null

    val client: OkHttpClient

    init {
        val builder = OkHttpClient.Builder()

        builder.addInterceptor(StatusInterceptor())

        builder.connectTimeout(15, TimeUnit.SECONDS)
        builder.readTimeout(15, TimeUnit.SECONDS)
        builder.writeTimeout(15, TimeUnit.SECONDS)
        builder.callTimeout(15, TimeUnit.SECONDS)

        // SOCKS proxy on the locally configured port
        val proxy = Proxy(
            Proxy.Type.SOCKS,
            InetSocketAddress("127.0.0.1", DataStore.getInt("portProxy", 1080))
        )

        // The port is read from DataStore only once, at init, and defaults to 1080. Later changes
        // to portProxy do not reach this client.
        builder.proxy(proxy)

        this.client = builder.build()
    }
}
