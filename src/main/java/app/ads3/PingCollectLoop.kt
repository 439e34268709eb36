package app.ads3

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.vpn.AppScopeHolder
import app.ads3.PingUtils.distinctTargets
import app.ads3.PingUtils.loadServerList

// Tries up to six times, one second apart, until some servers are known.
suspend fun pingCollectLoop() {
    repeat(6) {
        AppScopeHolder.scope().launch { loadServerList() }.join()

        if (distinctTargets().isNotEmpty()) return

        // No wait after the sixth attempt (index 5), so failure returns immediately.
        if (it != 5) delay(1000)
    }
}
