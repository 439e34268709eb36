/*
 * Runs the startup jobs under a time limit before a disconnect. If they finish, it queues the
 * disconnect ad; if not, it restores the home screen state from the shared connection flag.
 * MainActivity supplies the scope, the ad launcher and the view model.
 */
package app.ui

import akf.alah.cao.net.NetClient
import ad.flow.ShowAdCoroutine
import app.ads.AdEvent
import app.ads.AdPosition
import app.connect.ConnectResultHandler
import androidx.lifecycle.lifecycleScope
import fia.cirao.ijo.app.activity.MainActivity
import fia.cirao.ijo.state.CallBack
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

class DisconnectWithTimeout(
    private val activity: MainActivity
) {
    /**
     * withTimeout waits for both jobs launched into its scope, so the 3,000 ms limit covers both;
     * exceeding it throws and runCatching turns that into the fallback.
     */
    suspend fun run() {
        // runCatching also catches failures thrown by StartupJobs itself or by launching the ad
        // job, and those take the fallback branch too.
        val failed = runCatching {
            withTimeout(3_000) {
                StartupJobs(this).run()
            }
            // Startup jobs finished in time: show the disconnect interstitial.
            val adPosition = AdPosition.Inter_2
            val showPosition = AdEvent.Disconnect
            // Launched on the activity's lifecycleScope, so the ad is not bound to this coroutine
            // and stops with the activity.
            activity.lifecycleScope.launch {
                activity.launchInScope(
                    position = adPosition,
                    showPosition = showPosition,
                    callBack = ConnectResultHandler(1),
                    onFinish = MainActivityAction(activity, 0)
                )
            }
        }.isFailure

        if (failed) {
            // Timed out or failed: fall back to the state reported by the network client.
            val fallbackState = if (NetClient.isConnected.get()) {
                CallBack.State.Connected
            } else {
                CallBack.State.IDEA
            }
            activity.viewModel.updateState(fallbackState)
        }
    }
}
