package app.ads3

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.ads2.ProxyServer
import app.ads3.PingUtils.pingServer

/**
 * Each probe is a child of scope, so cancelling scope stops every probe.
 */
class PingLauncher(
    private val scope: CoroutineScope,
    private val pings: List<ProxyServer>
) {
    // Starts one probe per server, all running in parallel.
    fun run() = scope.run { pings.forEach { launch { pingServer(it) } } }
}
