/*
 * Drives the app's home screen under Robolectric through connect, disconnect, recreation, leaving
 * during the connect, the timer watchdog and an unreachable server, against local servers started
 * once for the class. home prepares the shared state (selected server, reachability, an
 * internet-capable active network, the timer), builds MainActivity and registers a callback that
 * appends every service state to states. tapConnect then taps and answers the VPN consent, and
 * runUntil advances the app until a condition holds or real time runs out. The @After method stops
 * Core and waits for the disconnect, so no test leaves a connection for the next.
 */
package fonc.ifba.vpn.core

import akf.alah.cao.net.NetClient
import android.app.Activity
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.VpnService
import app.ads2.ProxyServer
import app.ui.MainActivityAction
import app.vpn.ServerSelector
import app.vpn.TimeTracker
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import fia.cirao.ijo.app.AndroidHost
import fia.cirao.ijo.app.activity.MainActivity
import fia.cirao.ijo.state.CallBack
import fia.cirao.ijo.state.Power
import fonc.ifba.aocgp.core.aidl.IShadowsocksServiceCallback
import fonc.ifba.aocgp.core.aidl.TrafficStats
import fonc.ifba.aocgp.core.bg.BaseService.State
import fonc.ifba.aocgp.core.database.PrivateDatabase
import fonc.ifba.vpn.core.preference.DataStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowVpnService
import proxy.ProxyStandIn

/** The home screen's connect and disconnect through the VPN service and the proxy stand-in. */
@RunWith(RobolectricTestRunner::class)
class CoreTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun servers() = AndroidHost.startServers()
    }

    /**
     * Service states in the order the callback delivered them; every read and write synchronizes
     * on the list itself.
     */
    private val states = ArrayList<State>()
    private lateinit var activity: MainActivity
    private lateinit var controller: ActivityController<MainActivity>

    /**
     * A server at the first host the proxy listens on; unreachableServerEndsStoppedAndIdle passes
     * PORT + 1 to get a server the connect can't reach.
     */
    private fun server(port: Int = ProxyStandIn.PORT) =
        ProxyServer("Testland", code = "tl", host = ProxyStandIn.serverHosts().first(), port = port, password = "pw", method = "aes-256-gcm")

    /** The home screen with [server] selected and the backend known reachable; the service's states are recorded. */
    private fun home(server: ProxyServer) {
        ServerSelector.selectedServer = server
        // As on a first connect: no profile yet (fetchServer makes one).
        DataStore.profileId = 0L
        NetClient.reachable.set(true)
        val network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        shadowOf(network).setNetworkCapabilities(network.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
        TimeTracker.timer.value = 1_800_000L
        // Frames come at the looper clock's pace, so the spinning connect button's endless
        // animation does not run the clock on by itself.
        ShadowChoreographer.setPaused(true)
        // setup() takes the activity through create, start, resume and visible; the run that
        // follows lets its startup work advance before the service binder is read.
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = controller.get()
        AndroidHost.run(300)
        // The !! fails the test if the screen has not bound to the service by now.
        Power.get.connection.value.service!!.startListening(object : IShadowsocksServiceCallback {
            // Each state arrives as an ordinal and is turned back into a State by its position in
            // State.entries.
            override fun stateChanged(state: Int) { synchronized(states) { states.add(State.entries[state]) } }
            override fun trafficUpdated(stats: TrafficStats) {}
            override fun trafficPersisted() {}
        }, 0)
    }

    /** Taps the connect button (the handler the screen gives it). */
    private fun tap() = MainActivityAction(activity, 3)()

    /** Runs the app until [done] holds, for at most [seconds] of real time. */
    private fun runUntil(seconds: Int = 10, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        // Each pass advances the app with AndroidHost.run(100) and checks done again; the deadline
        // is wall-clock, and the assert after the loop puts the recorded service states and the
        // screen state in its failure message.
        while (!done() && System.currentTimeMillis() < end) AndroidHost.run(100)
        assertTrue("service $states, screen ${activity.viewModel.getState()}", done())
    }

    /** Taps connect and grants the VPN consent that Android asks for. */
    private fun tapConnect() {
        tap()
        // prepare gives a consent Intent while consent is still needed; setting null as the next
        // prepare result makes later prepare calls report consent as granted, and the Intent's
        // result is then delivered to the activity as RESULT_OK.
        val consent = VpnService.prepare(activity)!!
        ShadowVpnService.setPrepareResult(null)
        shadowOf(activity).receiveResult(consent, Activity.RESULT_OK, null)
        // The screen is already Connecting right after consent, before any looper run.
        assertEquals(CallBack.State.Connecting, activity.viewModel.getState())
    }

    private fun connect() {
        home(server())
        tapConnect()
        runUntil { activity.viewModel.getState() == CallBack.State.Connected }
    }

    @After
    fun stop() {
        // Core.stop runs in every case, but the wait only runs when the test built the activity,
        // since runUntil reads activity in its failure message.
        Core.stop()
        if (::activity.isInitialized) runUntil { !NetClient.isConnected.get() }
        // Resets the shared timer, which watchdogStopsTheServiceWhenTheTimeRunsOut lowers to
        // 2_000, for the next test.
        TimeTracker.timer.value = 1_800_000L
    }

    @Test
    fun connectTakesTheServiceToConnected() {
        connect()
        // Exactly two states: the callback was registered before the tap, so nothing earlier is
        // recorded and nothing else came in between.
        assertEquals(listOf(State.Connecting, State.Connected), synchronized(states) { states.toList() })
        assertTrue(NetClient.isConnected.get())
        // profileId was 0 before the connect, so reading a profile here shows one was saved for
        // the selected server's host and port.
        val profile = PrivateDatabase.profileDao.getById(DataStore.profileId)!!
        assertEquals(ProxyStandIn.serverHosts().first() to ProxyStandIn.PORT, profile.host to profile.remotePort)
    }

    @Test
    fun aRecreatedHomeScreenKeepsTheConnection() {
        connect()
        // Robolectric's recreate lays the new window out at once: frames come without waiting
        // again, and the frame already due comes first.
        ShadowChoreographer.setPaused(false)
        AndroidHost.run(50)
        activity = controller.recreate().get()
        ShadowChoreographer.setPaused(true)
        AndroidHost.run(1_000)
        // The new screen has to reattach without the service leaving Connected.
        assertEquals(State.Connected, synchronized(states) { states.last() })
        assertTrue(NetClient.isConnected.get())
        assertEquals(CallBack.State.Connected, activity.viewModel.getState())
    }

    @Test
    fun leavingTheHomeScreenDuringTheConnectWaitEndsTheConnectThere() {
        home(server())
        tapConnect()
        // Set in the same step that starts the home screen's wait for its startup jobs (about 3 s).
        runUntil { NetClient.isConnected.get() }
        // Events are cleared just before the screen is torn down, so the check sees only what
        // fires afterwards; run(4_000) outlasts the roughly 3 s wait, during which no rozy_link2
        // event may be logged.
        Firebase.analytics.events.clear()
        controller.pause().stop().destroy()
        AndroidHost.run(4_000)
        assertFalse(Firebase.analytics.events.toList().any { it.first == "rozy_link2" })
    }

    @Test
    fun trafficReachesTheViewModel() {
        connect()
        // Passes once both speeds are positive at the same check, within runUntil's default 10
        // seconds.
        runUntil { activity.viewModel.uploadSpeed.longValue > 0 && activity.viewModel.downloadSpeed.longValue > 0 }
    }

    @Test
    fun disconnectStopsTheServiceAndKeepsItsTraffic() {
        connect()
        // tx of the saved profile before the disconnect; it must have grown after the stop, so
        // traffic counted during the session is written back when the service stops.
        val before = PrivateDatabase.profileDao.getById(DataStore.profileId)!!.tx
        tap()
        // Disconnecting shows at once after the tap, before the looper runs; the screen is then
        // expected to reach IDEA.
        assertEquals(CallBack.State.Disconnecting, activity.viewModel.getState())
        runUntil { activity.viewModel.getState() == CallBack.State.IDEA }
        assertEquals(State.Stopped, synchronized(states) { states.last() })
        assertFalse(NetClient.isConnected.get())
        assertTrue(PrivateDatabase.profileDao.getById(DataStore.profileId)!!.tx > before)
    }

    @Test
    fun watchdogStopsTheServiceWhenTheTimeRunsOut() {
        connect()
        // Dropping the timer from 1_800_000 to 2_000 while connected lets the watchdog run out;
        // afterwards the service must be Stopped, the screen at IDEA and the timer at exactly 0.
        TimeTracker.timer.value = 2_000L
        runUntil { !NetClient.isConnected.get() && activity.viewModel.getState() == CallBack.State.IDEA }
        assertEquals(State.Stopped, synchronized(states) { states.last() })
        assertEquals(0L, TimeTracker.timer.value)
    }

    @Test
    fun unreachableServerEndsStoppedAndIdle() {
        home(server(port = ProxyStandIn.PORT + 1))
        tapConnect()
        // The service and the screen settle separately, so each is waited for in turn; the states
        // show the service went through Stopping without ever reaching Connected.
        runUntil { synchronized(states) { states.lastOrNull() } == State.Stopped }
        runUntil { activity.viewModel.getState() == CallBack.State.IDEA }
        assertEquals(listOf(State.Connecting, State.Stopping, State.Stopped), synchronized(states) { states.toList() })
        assertFalse(NetClient.isConnected.get())
    }
}
