// Stand-in for the proxy servers (not reachable here): a TCP listener on each loopback host of the
// remote-config server list (stubs/remote-config.properties), on PORT; it echoes what it is sent.
package proxy

import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.Base64
import kotlin.concurrent.thread

object ProxyStandIn {
    const val PORT = 18388

    private val bound = HashSet<String>()

    /** The hosts of the settings file's server list. */
    fun serverHosts(): List<String> {
        val list = String(Base64.getMimeDecoder().decode(Firebase.remoteConfig.getString("rozy_app_server")))
        return Regex("\"host\"\\s*:\\s*\"([^\"]+)\"").findAll(list).map { it.groupValues[1] }.distinct().toList()
    }

    /** Binds each host once; a later call binds only the hosts not bound yet. */
    @Synchronized
    fun start(port: Int = PORT, hosts: List<String> = serverHosts()) {
        for (host in hosts) {
            if ("$host:$port" in bound) continue
            val server = ServerSocket()
            server.reuseAddress = true
            server.bind(InetSocketAddress(InetAddress.getByName(host), port))
            bound.add("$host:$port")
            thread(isDaemon = true, name = "proxy-stand-in-$host") {
                while (true) {
                    val socket = runCatching { server.accept() }.getOrNull() ?: break
                    thread(isDaemon = true) { echo(socket) }
                }
            }
        }
    }

    private fun echo(socket: Socket) {
        runCatching { socket.use { it.getInputStream().copyTo(it.getOutputStream()) } }
    }
}
