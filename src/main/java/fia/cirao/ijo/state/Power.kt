/*
 * Passes ShadowsocksConnection callbacks on to the app: traffic rates and service state go to an
 * optional callback, and the connected flag goes to NetClient. The companion's get uses !!, so it
 * throws until instance is set.
 */
package fia.cirao.ijo.state

import akf.alah.cao.net.NetClient
import android.content.Context
import fonc.ifba.aocgp.core.aidl.IShadowsocksService
import fonc.ifba.aocgp.core.aidl.ShadowsocksConnection
import fonc.ifba.aocgp.core.aidl.TrafficStats
import fonc.ifba.aocgp.core.bg.BaseService

class Power(private val appContext: Context) : ShadowsocksConnection.Callback {
    companion object {
        var instance: Power? = null
        val get: Power get() = instance!!
    }

    var callback: CallBack? = null
    val connection = lazy { ShadowsocksConnection() }

    override fun trafficUpdated(stats: TrafficStats) {
        callback?.onTrafficUpdated(stats.txRate, stats.rxRate)
    }

    override fun trafficPersisted() { }

    override fun serviceConnected(service: IShadowsocksService) {
        // Maps the service's state number to an enum entry, falling back to Idle when the number
        // is out of range.
        val state = runCatching { BaseService.State.entries[service.state] }.getOrDefault(BaseService.State.Idle)
        callback?.onStateChanged(state)
    }

    override fun binderDied() {
        // Disconnects before connecting again, with this object as the callback.
        connection.value.disconnect(appContext)
        connection.value.connect(appContext, this)
    }

    override fun stateChanged(state: BaseService.State) {
        NetClient.setIsConnected(state == BaseService.State.Connected)
        callback?.onStateChanged(state)
    }

    override fun serviceDisconnected() { }
}
