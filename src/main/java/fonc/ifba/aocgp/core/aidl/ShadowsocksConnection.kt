/*
 * Binds to VpnService, takes the service out of its Stub binder, and registers serviceCallback
 * with it. Each report is then forwarded to the one Callback given to connect. Service reports can
 * arrive on other threads, so they are reposted to the main looper; the platform already delivers
 * serviceConnected and serviceDisconnected on the main thread. A second connect while active is
 * ignored and keeps the first callback.
 */
package fonc.ifba.aocgp.core.aidl

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import fonc.ifba.aocgp.core.bg.BaseService
import fonc.ifba.aocgp.core.bg.VpnService

/** The app's binding to the VPN service; its reports reach the callback on the main thread. */
class ShadowsocksConnection : ServiceConnection, IBinder.DeathRecipient {
    interface Callback {
        fun stateChanged(state: BaseService.State)

        fun trafficUpdated(stats: TrafficStats)

        fun trafficPersisted()

        fun serviceConnected(service: IShadowsocksService)

        fun serviceDisconnected()

        fun binderDied()
    }

    private val handler = Handler(Looper.getMainLooper())
    private var connectionActive = false
    private var callback: Callback? = null
    private var binder: IBinder? = null

    var service: IShadowsocksService? = null
        private set

    val serviceCallback = object : IShadowsocksServiceCallback {
        override fun stateChanged(state: Int) {
            // The ordinal is mapped back to a State; a value outside the enum's range throws
            // IndexOutOfBoundsException.
            handler.post { callback?.stateChanged(BaseService.State.entries[state]) }
        }

        override fun trafficUpdated(stats: TrafficStats) {
            handler.post { callback?.trafficUpdated(stats) }
        }

        override fun trafficPersisted() {
            handler.post { callback?.trafficPersisted() }
        }
    }

    /** How often, in ms, the service reports traffic; 0 for state changes only. */
    var listenInterval = 0L
        set(value) {
            field = value
            // While bound, this re-registers serviceCallback with the new interval, which replaces
            // its old entry in the service's map. Before binding, the value waits for
            // onServiceConnected.
            service?.startListening(serviceCallback, value)
        }

    fun connect(context: Context, callback: Callback) {
        if (connectionActive) return
        connectionActive = true
        this.callback = callback
        context.bindService(Intent(context, VpnService::class.java), this, Context.BIND_AUTO_CREATE)
    }

    fun disconnect(context: Context) {
        service?.stopListening(serviceCallback)
        // Unbinding only after a connect avoids the platform's IllegalArgumentException for an
        // unregistered connection; runCatching absorbs an unbind that still fails.
        if (connectionActive) runCatching { context.unbindService(this) }
        connectionActive = false
        binder?.unlinkToDeath(this, 0)
        binder = null
        service = null
        callback = null
    }

    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        // Only the service's own binder carries it.
        val service = (binder as? IShadowsocksService.Stub)?.service ?: return
        this.binder = binder
        binder.linkToDeath(this, 0)
        this.service = service
        service.startListening(serviceCallback, listenInterval)
        callback?.serviceConnected(service)
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        service = null
        binder = null
        callback?.serviceDisconnected()
    }

    override fun binderDied() {
        service = null
        binder = null
        handler.post { callback?.binderDied() }
    }
}
