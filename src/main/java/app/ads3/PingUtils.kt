package app.ads3

import app.ads2.ProxyServer
import okio.buffer
import okio.source

val rttPattern = Regex("rtt min/avg/max/mdev = (\\d+\\.\\d+)/(\\d+\\.\\d+)/(\\d+\\.\\d+)/(\\d+\\.\\d+)")
val hosts = HashSet<ProxyServer>()

val results = ArrayList<Double>()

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
