/*
 * Starts a connection by asking the activity's ViewModel for a server. If one comes back, it logs
 * rozy_link0 and starts Core. A null server logs rozy_link1, returns the state to IDEA and shows a
 * retry toast.
 */
package app.ui

import app.ads2.ProxyServer

import fia.cirao.ijo.app.activity.MainActivity
import fia.cirao.ijo.app.logger.EventLogger
import fia.cirao.ijo.state.CallBack

import fonc.ifba.vpn.core.Core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MainActivityLauncher(private val activity: MainActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        runCatching {
            val server = activity.getViewModel().fetchServer() as ProxyServer?
            if (server != null) {
                EventLogger.logEvent("rozy_link0", params = ActionLambda(1, server))
                Core.start()
                Unit
            } else {
                EventLogger.logEvent("rozy_link1", params = MainActivityCallback(activity, 4))
                EventLogger.logEvent("rozy_link1_log", params = IndexedLambda(2))
                activity.getViewModel().setState(CallBack.State.IDEA)
                scope.launch(Dispatchers.Main, block = RetryToastTask(activity))
            }
        }.onFailure {
            EventLogger.logEvent("rozy_link1_log", params = IndexedLambda(3))
            EventLogger.logEvent("rozy_link1", params = MainActivityCallback(activity, 5))
            activity.getViewModel().setState(CallBack.State.IDEA)
        }
    }
}
