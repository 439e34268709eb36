package app.telemetry

import app.admin.StatusInterceptor
import app.admin.a
import app.admin.b
import app.admin.c
import app.admin.d
import app.admin.e
import fonc.ifba.vpn.core.preference.DataStore
import java.net.InetSocketAddress
import java.net.Proxy
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Job
import okhttp3.OkHttpClient

object ProxyClient {

    var pendingJob: Job? = null

    val client: OkHttpClient

    /**
     * Runs once, on first access, so the proxy port read here stays fixed for the process and
     * later portProxy changes are ignored.
     */
    init {
        val builder = OkHttpClient.Builder()

        builder.a(StatusInterceptor())

        builder.d(TimeUnit.SECONDS)
        builder.b(TimeUnit.SECONDS)
        builder.c(TimeUnit.SECONDS)
        builder.e(TimeUnit.SECONDS)

        // SOCKS proxy on the locally configured port
        val proxy = Proxy(
            Proxy.Type.SOCKS,
            InetSocketAddress("127.0.0.1", DataStore.getInt("portProxy", 1080))
        )

        builder.proxy(proxy)

        this.client = builder.build()
    }
}
