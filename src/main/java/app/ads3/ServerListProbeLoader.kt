/*
 * Pings every server from AppConfig.fetchServerList concurrently in the given scope and adds those
 * with positive latency to PingUtils.hosts. It returns before the probes finish.
 */
package app.ads3

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

object ServerListProbeLoader {
    suspend fun load(scope: CoroutineScope) {
        val data = AppConfig.fetchServerList()
        data.forEach { server ->
            scope.launch {
                server.clickProgress.doubleValue =
                    PingUtils.pingLatency(server.host)
                if (server.clickProgress.doubleValue > 0) {
                    PingUtils.hosts.add(server)
                }
            }
        }
    }
}
