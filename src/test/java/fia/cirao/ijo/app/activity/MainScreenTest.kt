/*
 * Exercises MainActivity's home screen under Robolectric at 360 by 800 dp. It covers what the
 * screen shows, connecting and disconnecting, the no-consent, no-network and limited-region cases,
 * and navigation. reset puts process-wide state into a known state before each test: the selected
 * server, reachability, preferences, cached IP info, timer, VPN consent and network. open builds
 * the activity, lets the service binding settle and clears recorded starts. close destroys the
 * activity and stops the VPN core. Clickable images with an empty description are found by
 * position, and runUntil advances the host in 250 ms steps until a condition holds.
 */
package fia.cirao.ijo.app.activity

import akf.alah.cao.net.NetClient
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.admin.IpInfoFetcher
import app.ads2.AppHelper
import app.ads2.ProxyServer
import app.vpn.ServerSelector
import app.vpn.TimeTracker
import backend.BackendServer
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import dark.kash.master.blockvpn.R
import fia.cirao.ijo.app.AndroidHost
import fia.cirao.ijo.state.CallBack
import fonc.ifba.vpn.core.Core
import fonc.ifba.vpn.core.preference.DataStore
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.FixMethodOrder
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVpnService

/** Issue 4: the home screen, connecting and disconnecting from it, run from MainActivity. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
// Name order puts the connecting test first, while the app's process-wide state is fresh.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class MainScreenTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun servers() = AndroidHost.startServers()
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    private val app get() = RuntimeEnvironment.getApplication()
    private var controller: ActivityController<MainActivity>? = null

    @Before
    fun reset() {
        AndroidHost.rearmComposeDispatcher()
        // The selected server appears as Japan - Tokyo in the header and the server row, and
        // several tests look it up by that text.
        ServerSelector.selectedServer =
            ProxyServer("Japan", "Tokyo", "jpn", "127.0.0.5", "stand-in", "chacha20-ietf-poly1305", port = 18388)
        NetClient.reachable.set(true)
        // Preferences are written with commit, so they are stored before the activity reads them.
        AppHelper.prefs!!.edit().putBoolean("isRequestedNotification", true).putLong("total_add_time", 1_800_000L).commit()
        DataStore.storage.putString("device_ip_info", JSONObject().put("country", "NO").toString())
        TimeTracker.timer.value = 1_800_000L
        // A null prepare result means VPN consent is already given, so a tap connects without the
        // system dialog.
        ShadowVpnService.setPrepareResult(null)
        network(true)
        Firebase.analytics.events.clear()
    }

    @After
    fun close() {
        controller?.pause()?.stop()?.destroy()
        // Stopping the core and running the host for 300 ms lets a connection left by a test wind
        // down before the next test starts.
        Core.stopService()
        AndroidHost.run(300)
    }

    private fun text(id: Int) = app.getString(id)

    private fun network(up: Boolean) {
        val manager = app.getSystemService(ConnectivityManager::class.java)!!
        // Without NET_CAPABILITY_INTERNET, the active network reports no internet, which the
        // no-network test relies on.
        val capabilities = ShadowNetworkCapabilities.newInstance()
        if (up) shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
    }

    private fun open(): MainActivity {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // As on a device, the app's binding to the VPN service is answered before any tap.
        AndroidHost.run(300)
        compose.waitForIdle()
        // Starts recorded during setup are dropped, so tests only see the starts caused by their
        // own taps.
        shadowOf(app).clearNextStartedActivities()
        return controller!!.get()
    }

    /**
     * Every text on screen, in tree order, read from the unmerged tree so that texts inside merged
     * rows are listed one by one.
     */
    private fun texts() =
        compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text), useUnmergedTree = true)
            .fetchSemanticsNodes().flatMap { node -> node.config[SemanticsProperties.Text].map { it.text } }

    // The header's settings icon, the server row and the connect button, in that order.
    private fun targets(): List<SemanticsNodeInteraction> {
        // An empty content description picks out the unlabelled clickable images. Indexing with
        // nodes[it] keeps each one as a live interaction.
        val nodes = compose.onAllNodes(hasClickAction() and hasContentDescription(""))
        return List(nodes.fetchSemanticsNodes().size) { nodes[it] }
    }

    private fun tapConnect() {
        targets()[2].performClick()
    }

    /**
     * Waits in 250 ms host steps, so a limit of 15,000 allows up to 60 steps. The final assert
     * fails the test if done never holds.
     */
    private fun runUntil(limitMs: Long, done: () -> Boolean) {
        var waited = 0L
        while (!done() && waited < limitMs) {
            AndroidHost.run(250)
            waited += 250
        }
        assertTrue("still waiting after $limitMs ms", done())
    }

    @Test
    fun homeShowsHeaderServerTrafficStatusTimerAndButton() {
        open()
        // The traffic rates start at 0 B/s, and the timer reads 00:30:00 from the 1,800,000 ms set
        // in reset.
        assertEquals(
            listOf("Japan - Tokyo", "Download", "0 B/s", "Upload", "0 B/s", text(R.string.disconnected), "00:30:00",
                text(R.string.tap_to_connect)),
            texts()
        )
        assertEquals(3, targets().size)
    }

    @Test
    fun connectShowsConnectedAndResultThenDisconnectStopsTheCore() {
        val main = open()
        tapConnect()
        // The state turns to Connecting as soon as the button is tapped, before any host time
        // runs.
        assertEquals(CallBack.State.Connecting, main.viewModel.getState())
        // A successful connection ends with ResultActivity being started, which is the signal this
        // waits for.
        runUntil(15_000) { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(ResultActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        assertTrue(NetClient.isConnected.get())
        assertEquals(CallBack.State.Connected, main.viewModel.getState())
        compose.waitForIdle()
        // Once connected, the text Connected appears twice on the home screen.
        assertEquals(2, texts().count { it == text(R.string.connected) })
        assertTrue(Firebase.analytics.events.any { it.first == "rozy_link2" })

        // A second tap on the same button disconnects. The state passes through Disconnecting back
        // to IDEA, and ResultActivity is started again.
        tapConnect()
        assertEquals(CallBack.State.Disconnecting, main.viewModel.getState())
        runUntil(6_000) { !NetClient.isConnected.get() }
        AndroidHost.run(300)
        assertEquals(CallBack.State.IDEA, main.viewModel.getState())
        assertTrue(Firebase.analytics.events.any { it.first == "rozy_disLink" })
        assertEquals(ResultActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
    }

    @Test
    fun withoutConsentTheConsentScreenIsAskedFor() {
        val consent = Intent().setClassName("com.android.vpndialogs", "com.android.vpndialogs.ConfirmDialog")
        ShadowVpnService.setPrepareResult(consent)
        val main = open()
        tapConnect()
        // With consent missing, the tap starts the system consent dialog for a result instead of
        // connecting.
        assertEquals(consent.component, shadowOf(main).nextStartedActivityForResult.intent.component)
        AndroidHost.run(500)
        assertFalse(NetClient.isConnected.get())
        assertEquals(CallBack.State.IDEA, main.viewModel.getState())
    }

    @Test
    fun withoutNetworkNoNetIsShownAndNothingConnects() {
        network(false)
        val main = open()
        tapConnect()
        assertEquals(text(R.string.no_net), ShadowToast.getTextOfLatestToast())
        // No service was started, so the network check comes before the VPN core is asked to
        // start.
        assertNull(shadowOf(app).peekNextStartedService())
        AndroidHost.run(500)
        assertFalse(NetClient.isConnected.get())
        assertEquals(CallBack.State.IDEA, main.viewModel.getState())
    }

    @Test
    fun limitRegionIsShownForACachedChineseIpInsteadOfConnecting() {
        // The app fetches the IP info itself (on each idle state): the backend answers CN too, and
        // a fetch begun before that ends before the cache is written.
        val info = BackendServer.ipInfo
        BackendServer.ipInfo = JSONObject(info).put("country", "CN").toString()
        try {
            runUntil(15_000) { IpInfoFetcher.job?.isActive != true }
            DataStore.storage.putString("device_ip_info", JSONObject().put("country", "CN").toString())
            val main = open()
            tapConnect()
            // Under 3 s: past it the task ends the process (the test's @After destroys the screen first).
            AndroidHost.run(1_000)
            assertEquals(text(R.string.limit_region), ShadowToast.getTextOfLatestToast())
            assertNull(shadowOf(app).peekNextStartedService())
            assertEquals(CallBack.State.IDEA, main.viewModel.getState())
        } finally {
            // The original answer is restored in finally, so later tests get the usual country
            // even if an assertion fails.
            BackendServer.ipInfo = info
        }
    }

    @Test
    fun settingsIconAndServerRowOpenTheirScreens() {
        open()
        targets()[0].performClick()
        // Both screens are opened with plain starts, read in order from the application's recorded
        // starts.
        assertEquals(SettingActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
        compose.onNodeWithText("Japan - Tokyo").performClick()
        assertEquals(ServersActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
    }

    @Test
    fun pressingBackSendsTheTaskToTheBackground() {
        val main = open()
        main.onBackPressedDispatcher.onBackPressed()
        assertTrue(shadowOf(main).isTaskMovedToBack)
        assertFalse(main.isFinishing)
    }
}
