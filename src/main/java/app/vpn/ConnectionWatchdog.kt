/*
 * Charges one second per tick against TimeTracker's shared timer while NetClient reports a
 * connection, and stops Core once no time remains.
 */
package app.vpn

import akf.alah.cao.net.NetClient
import fonc.ifba.vpn.core.Core
import kotlinx.coroutines.delay

// Counts the remaining time down once per second while connected and stops the core when it runs out.
suspend fun ConnectionWatchdog() {
    if (!NetClient.isConnected.get()) return
    delay(1000L)
    while (true) {
        val timer = TimeTracker.timer
        // Through addTime, each tick also lowers the stored total_add_time by 1000.
        TimeTracker.addTime(timer, -1000L) // 1 second
        val remaining = timer.value ?: 0L
        if (remaining <= 0L) {
            Core.stop()
            return
        }
        if (!NetClient.isConnected.get()) return
        delay(1000L)
    }
}
