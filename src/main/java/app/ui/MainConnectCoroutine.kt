/*
 * Runs the steps that follow a successful connection, in a fixed order. First it waits, for at
 * most 10 seconds, on the startup coroutines. Then it starts a watchdog, records the connect time,
 * logs an event, restarts the connectivity check and requests IP info. Next it makes sure a single
 * connection job is running, marks the state Connected, and finally requests an interstitial ad.
 */
package app.ui

import androidx.lifecycle.viewModelScope
import app.ads.AdEvent
import app.ads.AdPosition
import app.admin.IpInfoFetcher
import app.connection.ConnectionJob
import app.telemetry.ConnectivityCheck
import app.telemetry.ProxyClient
import app.vpn.AppScopeHolder
import app.vpn.ConnectionWatchdog
import fia.cirao.ijo.app.activity.MainActivity
import fia.cirao.ijo.app.logger.EventLogger
import fia.cirao.ijo.state.CallBack
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

class MainConnectCoroutine(
    private val activity: MainActivity
) {

    suspend fun run() {

        // startup jobs get at most 10 seconds; failures and timeouts are ignored
        try {
            // withTimeout does not return until every child launched in its scope has finished.
            // Because ScopedLaunchLambda launches into that scope, this line waits for all four
            // child jobs or for 10 seconds, whichever comes first.
            withTimeout(10_000L) {
                ScopedLaunchLambda(this)()

            }
        } catch (e: Throwable) { currentCoroutineContext().ensureActive() };
        AppScopeHolder.scope.launch(Dispatchers.Main) {
            ConnectionWatchdog()
        }
        activity.connectedAt = System.currentTimeMillis()
        EventLogger.log(
            "rozy_link2",
            block = MainActivityCallback(activity, 3)
        )
        // Any earlier check is cancelled before the new one is stored, so only one connectivity
        // check runs at a time.
        ProxyClient.pendingJob?.cancel()
        ProxyClient.pendingJob = AppScopeHolder.scope.launch {
            ConnectivityCheck()
        }
        IpInfoFetcher.requestIpInfo()

        // A new connection job starts only when there is none or the previous one is no longer
        // active, which keeps two jobs from running at once.
        if (
            activity.viewModel.connectionJob == null ||
            !activity.viewModel.connectionJob!!.isActive
        ) {
            activity.viewModel.connectionJob =
                activity.viewModel.viewModelScope.launch(
                    Dispatchers.IO
                ) {
                    ConnectionJob(activity.viewModel)()
                }
        }

        activity.viewModel.updateState(
            CallBack.State.Connected
        )

        activity.launchInScope(
            AdPosition.Inter_2,
            AdEvent.Connect,
            onFinish = MainActivityAction(activity, 5)
        )
    }
}
