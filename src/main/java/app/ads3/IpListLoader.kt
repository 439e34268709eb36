/*
 * Probes the cached IP configuration. It reads two server arrays from preferences, launches one
 * latency check per server in the caller's scope and appends servers with positive latency to
 * PingUtils.results.
 */
package app.ads3

import app.ads2.AppHelper
import app.ads2.ProxyServer
import fia.cirao.ijo.app.net.IpClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

object IpListLoader {

    // 加载IP列表并逐个测速
    suspend fun load(scope: CoroutineScope) {
        // load returns as soon as the coroutines are launched, and results fill in as each probe
        // finishes.
        val data = getServerList()
        data.forEach { server ->
            scope.launch {
                server.clickProgress.doubleValue =
                    PingUtils.pingLatency(server.host)
                if (server.clickProgress.doubleValue > 0) {
                    PingUtils.results.add(server)
                }
            }
        }
    }

    /**
     * Parse errors are swallowed, so a failure in the second array still returns the servers from
     * the first. The return inside runCatching exits the function with an empty list.
     */
    private fun getServerList(): List<ProxyServer> {
        val list = ArrayList<ProxyServer>()
        runCatching {
            val ipJson = AppHelper.prefs?.getString("ip_config", "")
            if (ipJson.isNullOrEmpty()) {
                return emptyList()
            } else {
                val obj = JSONObject(ipJson)
                val array1 = obj.optJSONArray("polish") ?: JSONArray()
                val array3 = obj.optJSONArray("expenditures") ?: JSONArray()
                list.addAll(IpClient.parseServerList(array1))
                list.addAll(IpClient.parseServerList(array3))
            }
        }
        return list
    }

}
