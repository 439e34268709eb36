/*
 * Runs one connection at a time for the stored profile. onStartCommand checks the state, loads the
 * profile and hands a fresh Socket to a worker thread running runTunnel. The tunnel field marks
 * the current connection: stopRunner clears it, and the worker compares it with its own socket. A
 * worker whose socket has been replaced therefore neither reports Connected nor stops the newer
 * connection. Listeners map each callback to its report interval, and every report reaches them
 * synchronously on the calling thread.
 */
package fonc.ifba.aocgp.core.bg

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.IBinder
import fonc.ifba.aocgp.core.aidl.IShadowsocksService
import fonc.ifba.aocgp.core.aidl.IShadowsocksServiceCallback
import fonc.ifba.aocgp.core.aidl.TrafficStats
import fonc.ifba.aocgp.core.database.PrivateDatabase
import fonc.ifba.aocgp.core.database.Profile
import fonc.ifba.vpn.core.preference.DataStore
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import java.net.SocketTimeoutException
import java.util.concurrent.ConcurrentHashMap
import kotlin.concurrent.thread

/**
 * The VPN service: started by Core.start() for the profile in DataStore.profileId, stopped by
 * Core.stopService()'s broadcast, bound by ShadowsocksConnection.
 */
class VpnService : android.net.VpnService(), IShadowsocksService {
    companion object {
        const val ACTION_CLOSE = "fonc.ifba.aocgp.core.CLOSE"
    }

    private val binder = IShadowsocksService.Stub(this)
    /**
     * A concurrent map lets the worker thread iterate the listeners while other threads add or
     * remove them.
     */
    private val listeners = ConcurrentHashMap<IShadowsocksServiceCallback, Long>()
    private val closeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) = stopRunner()
    }

    @Volatile
    private var current = BaseService.State.Idle
    @Volatile
    private var tunnel: Socket? = null
    private var profile: Profile? = null
    @Volatile
    private var txTotal = 0L
    @Volatile
    private var rxTotal = 0L

    override val state: Int get() = current.ordinal

    override fun startListening(cb: IShadowsocksServiceCallback, timeout: Long) {
        listeners[cb] = timeout
    }

    override fun stopListening(cb: IShadowsocksServiceCallback) {
        listeners.remove(cb)
    }

    override fun onCreate() {
        super.onCreate()
        val filter = IntentFilter(ACTION_CLOSE)
        // From TIRAMISU the export flag is passed; NOT_EXPORTED keeps other apps from sending
        // ACTION_CLOSE to this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) registerReceiver(closeReceiver, filter, RECEIVER_NOT_EXPORTED)
        else registerReceiver(closeReceiver, filter)
    }

    // The system's own bind (SERVICE_INTERFACE) goes to the platform; the app gets the service.
    override fun onBind(intent: Intent?): IBinder? =
        if (intent?.action == SERVICE_INTERFACE) super.onBind(intent) else binder

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // This lock and stopRunner's @Synchronized share the same monitor, so the state check and
        // the switch to Connecting happen as one step. Two quick starts therefore cannot both open
        // a tunnel.
        synchronized(this) {
            if (current == BaseService.State.Connecting || current == BaseService.State.Connected) return START_NOT_STICKY
            val profile = PrivateDatabase.profileDao.getById(DataStore.profileId)
            if (profile == null) {
                changeState(BaseService.State.Stopped)
                stopSelf()
                return START_NOT_STICKY
            }
            this.profile = profile
            // The counters restart for each connection, because stopRunner adds them to the
            // profile's stored totals.
            txTotal = 0L
            rxTotal = 0L
            val socket = Socket()
            tunnel = socket
            changeState(BaseService.State.Connecting)
            // socket.connect can block for up to 10 s, so it runs on its own thread, off the main
            // thread that calls onStartCommand.
            thread(name = "tunnel") { runTunnel(socket, profile) }
        }
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        stopRunner()
        unregisterReceiver(closeReceiver)
        super.onDestroy()
    }

    private fun changeState(state: BaseService.State) {
        current = state
        listeners.keys.forEach { it.stateChanged(state.ordinal) }
    }

    /**
     * Stands in for the tunnel (the native proxy and the tun device): one TCP connection to the
     * profile's host and port. Connected once it connects; each interval it sends a small
     * keep-alive, counts the bytes sent and received on the connection and reports their rates.
     * A failed connect, or the server closing, ends the service as Stopped.
     */
    private fun runTunnel(socket: Socket, profile: Profile) {
        try {
            socket.connect(InetSocketAddress(profile.host, profile.remotePort), 10_000)
            synchronized(this) {
                // stopRunner may have run during the connect and cleared or replaced tunnel; in
                // that case this connection must not announce Connected.
                if (tunnel !== socket) return
                changeState(BaseService.State.Connected)
            }
            // A 500 ms read timeout keeps the loop turning when the server sends nothing; the
            // timeout counts as 0 bytes read.
            socket.soTimeout = 500
            val input = socket.getInputStream()
            val output = socket.getOutputStream()
            val buffer = ByteArray(4096)
            var last = System.currentTimeMillis()
            var lastTx = 0L
            var lastRx = 0L
            while (tunnel === socket) {
                output.write(KEEP_ALIVE)
                txTotal += KEEP_ALIVE.size
                val read = try { input.read(buffer) } catch (e: SocketTimeoutException) { 0 }
                if (read < 0) break
                rxTotal += read
                // The shortest positive listener interval sets the pace, and with none the pace is
                // 1000 ms. Example: listeners at 500 and 2000 give 500.
                val interval = listeners.values.filter { it > 0 }.minOrNull() ?: 1000L
                // Sleeps only for the part of the interval that the write and read have not
                // already used; maxOf prevents a negative sleep when they took longer.
                Thread.sleep(maxOf(0L, interval - (System.currentTimeMillis() - last)))
                val now = System.currentTimeMillis()
                val elapsed = maxOf(1L, now - last)
                // Example: 64 bytes sent over an elapsed 1000 ms give 64 * 1000 / 1000 = 64 bytes
                // per second; the elapsed time is kept at 1 ms or more so the division is never by
                // zero.
                val stats = TrafficStats((txTotal - lastTx) * 1000 / elapsed, (rxTotal - lastRx) * 1000 / elapsed)
                listeners.forEach { (cb, timeout) -> if (timeout > 0) cb.trafficUpdated(stats) }
                last = now
                lastTx = txTotal
                lastRx = rxTotal
            }
        } catch (e: IOException) {
        } catch (e: InterruptedException) {
        }
        // Reached after an I/O error, an interrupt or the server closing; the service stops only
        // if no newer connection has taken over tunnel.
        if (tunnel === socket) stopRunner()
    }

    @Synchronized
    private fun stopRunner() {
        // A null tunnel means the service has already stopped, so a second call does nothing, such
        // as the close broadcast followed by onDestroy.
        val socket = tunnel ?: return
        tunnel = null
        changeState(BaseService.State.Stopping)
        // Closing the socket makes the worker's blocked read or write throw, which ends its loop.
        runCatching { socket.close() }
        // The traffic of this connection is added to the profile's totals.
        profile?.let {
            it.tx += txTotal
            it.rx += rxTotal
            PrivateDatabase.profileDao.update(it)
            listeners.keys.forEach { cb -> cb.trafficPersisted() }
        }
        changeState(BaseService.State.Stopped)
        stopSelf()
    }
}

// Large enough that a whole-second rate of it, in bytes per second, is not rounded down to 0.
private val KEEP_ALIVE = ByteArray(64)
