package app.ads3

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.vpn.AppScopeHolder
import app.ads3.PingUtils.loadIpList
import app.ads3.PingUtils.results

// Tries up to six times, one second apart, until some results are present.
suspend fun pingLoopTask() {
    repeat(6) {
        // join waits for each load to finish before results are checked.
        AppScopeHolder.scope().launch { loadIpList() }.join()

        if (results.toList().isNotEmpty()) return

        if (it != 5) delay(1000)
    }
}
