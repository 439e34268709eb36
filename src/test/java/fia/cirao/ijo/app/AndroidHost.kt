/*
 * Keeps its state per application: the App last seen, one VpnService controller created on first
 * need, the connections already handed a binder, and a running start id. run() is the clock the
 * tests advance, switching between serve() and short idles of the main looper, so binds and start
 * requests made while the looper runs reach the service within the same call. That state is
 * dropped only when Robolectric hands out a different App, so each new application gets a fresh
 * service on its next run(). Test setups call stopAppJobs and rearmComposeDispatcher before the
 * app does anything else.
 */
package fia.cirao.ijo.app

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Handler
import android.os.Looper
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.platform.AndroidUiDispatcher
import app.vpn.AppScopeHolder
import backend.BackendServer
import fonc.ifba.aocgp.core.bg.VpnService
import java.io.File
import java.time.Duration
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.job
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import proxy.ProxyStandIn

/**
 * Does for the tests and the start what Android itself does and Robolectric does not: starts the
 * stand-in servers, creates the VPN service, hands its binder to the app's binding and delivers
 * the app's start requests to it, while the main looper runs.
 */
object AndroidHost {
    private var app: App? = null
    private var service: ServiceController<VpnService>? = null
    /**
     * A connection is added once per App, so onServiceConnected reaches each connection only once,
     * however often serve runs.
     */
    private val served = HashSet<ServiceConnection>()
    /**
     * Each delivered start gets the next id, 1, 2, 3 and on; the count carries on across
     * applications.
     */
    private var startId = 0
    private var applyOnWrite = false

    fun startServers() {
        BackendServer.start()
        ProxyStandIn.start()
        ProxyStandIn.start(hosts = BackendServer.ipServerHosts())
    }

    /** Runs [millis] of the main looper's clock in steps, serving the VPN service between them. */
    fun run(millis: Long = 100) {
        val current = RuntimeEnvironment.getApplication() as App
        // A different App instance means the old service and connections belong to an earlier
        // application, so they are dropped.
        if (current !== app) {
            app = current
            service = null
            served.clear()
        }
        var left = millis
        // Steps of at most 50 ms, with serve before each and once at the end: run(120) idles 50,
        // 50 and 20. The short sleep gives other threads real time to move between steps, and the
        // do-while means run(0) still serves twice.
        do {
            serve(current)
            val step = minOf(left, 50L)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step))
            Thread.sleep(5)
            left -= step
        } while (left > 0)
        serve(current)
    }

    private fun serve(app: App) {
        val shadow = shadowOf(app)
        for (connection in shadow.boundServiceConnections) {
            if (!served.add(connection)) continue
            // Robolectric also records a bind as a start request; Android does not start on a bind.
            shadow.nextStartedService
            val intent = Intent(app, VpnService::class.java)
            connection.onServiceConnected(ComponentName(app, VpnService::class.java), vpn().get().onBind(intent))
        }
        while (true) {
            // Drains every start request; only those aimed at VpnService are delivered, and the
            // rest are discarded.
            val intent = shadow.nextStartedService ?: break
            if (intent.component?.className == VpnService::class.java.name) vpn().withIntent(intent).startCommand(0, ++startId)
        }
    }

    /**
     * Created on first need and then reused, so every bind and start reaches the same service.
     */
    private fun vpn() = service ?: Robolectric.buildService(VpnService::class.java).create().also { service = it }

    /**
     * Cancels every job of the app's scope and runs the main looper (where some of them resume)
     * until all have ended, including jobs that a cancelled one launched on its way out.
     */
    fun stopAppJobs() {
        val jobs = AppScopeHolder.scope.coroutineContext.job
        // Repeats because a job being cancelled can launch new children on its way out, and
        // run(50) lets those that resume on the main looper end.
        while (jobs.children.any()) {
            jobs.children.forEach { it.cancel() }
            run(50)
        }
    }

    /**
     * Robolectric drops the main looper's messages at each test's end; a dispatch that Compose's
     * process-wide UI dispatcher had posted then never runs and every later waitForIdle hangs.
     */
    fun rearmComposeDispatcher() {
        // Compose hears of state written off the main thread only through apply notifications.
        if (!applyOnWrite) {
            applyOnWrite = true
            Snapshot.registerGlobalWriteObserver { Handler(Looper.getMainLooper()).post { Snapshot.sendApplyNotifications() } }
        }
        val main = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        val flags = listOf("scheduledTrampolineDispatch", "scheduledFrameDispatch")
            .map { AndroidUiDispatcher::class.java.getDeclaredField(it).apply { isAccessible = true } }
        // If neither scheduled flag is set, nothing is stuck. Otherwise both are cleared and an
        // empty task is dispatched, so that the dispatcher schedules its work again.
        if (flags.none { it.getBoolean(main) }) return
        flags.forEach { it.setBoolean(main, false) }
        main.dispatch(EmptyCoroutineContext, Runnable {})
    }

    /** Saves a picture of the activity's window as target/screens/[name].png. */
    fun save(activity: Activity, name: String) {
        val view = activity.window.decorView
        // A window that has not been laid out has zero size, and createBitmap refuses a zero width
        // or height, so nothing is saved then.
        if (view.width == 0 || view.height == 0) return
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/screens/$name.png")
        // Creates target/screens on the first save; a later save under the same name overwrites
        // the file.
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
