package app.ads3

import app.ads2.ProxyServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okio.buffer
import okio.source
import java.util.Collections

object PingUtils {
val rttPattern = Regex("rtt min/avg/max/mdev = (\\d+\\.\\d+)/(\\d+\\.\\d+)/(\\d+\\.\\d+)/(\\d+\\.\\d+)")
// Filled from several ping coroutines at once, hence synchronized.
val hosts: MutableSet<ProxyServer> = Collections.synchronizedSet(HashSet())

val results: MutableList<ProxyServer> = Collections.synchronizedList(ArrayList())

/**
 * Reads until the stream ends, so it blocks until ping exits.
 */
fun readOutput(process: Process) = process.inputStream.use {
    it.source().use {
        it.buffer().use {
            it.readUtf8()
        }
    }
}

// Average round-trip time in milliseconds, or 0.0 when it cannot be measured.
fun pingLatency(host: String): Double {
    return try {
        // Three probes, each reply awaited for up to three seconds.
        val process = Runtime.getRuntime().exec(arrayOf("ping", "-c", "3", "-W", "3", host))
        val output = readOutput(process)

        rttPattern.find(output)?.groupValues?.get(1)?.toDouble() ?: 0.0
    } catch (e: Throwable) {
        0.0
    }
}

fun distinctTargets(): ArrayList<ProxyServer> {
    val known = HashSet<String>()
    val filtered = ArrayList<ProxyServer>()
    for (host in hosts.toList()) {
        // Keeps one server per host string; which one depends on set iteration order.
        if (known.add(host.host)) {
            filtered.add(host)
        }
    }
    return filtered
}

suspend fun startLoop() = pingLoopTask()

suspend fun collectPingLoopTask() = pingCollectLoop()

// The loaders and pingAll launch one blocking ping per server; withContext returns only when
// every one of them has finished.
suspend fun loadServerList() = withContext(Dispatchers.IO) { ServerListProbeLoader.load(this) }

suspend fun loadIpList() = withContext(Dispatchers.IO) { IpListLoader.load(this) }

suspend fun pingAll(list: List<ProxyServer>) = withContext(Dispatchers.IO) { PingLauncher(this, list).run() }

fun pingServer(server: ProxyServer) = ProbeOnly.probe(server)
}
