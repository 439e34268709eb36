/*
 * Measures one server's latency into clickProgress without recording results.
 */
package app.ads3

import app.ads2.ProxyServer

object ProbeOnly {
    fun probe(server: ProxyServer) {
        server.clickProgress.doubleValue = PingUtils.pingLatency(server.host)
        // 这里只做测速，不加入任何结果列表
    }
}
