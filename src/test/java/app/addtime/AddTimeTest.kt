/*
 * Drives MainActivity under Robolectric with a Compose rule to check the add-time flow. The +10
 * and +30 buttons show a busy dialog, then an ad, then extend both the timer and its stored total.
 * A preset tap count refuses a further tap. The countdown lowers the timer each second while
 * connected and disconnects at zero. The backend servers start once for the class. Each test
 * begins from a 30-minute state with ads, VPN permission and network reset, and afterwards closes
 * its activity and stops the core service.
 */
package app.addtime

import akf.alah.cao.net.NetClient
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import app.ads.AdPosition
import app.ads2.AppHelper
import app.ads2.ProxyServer
import app.vpn.ServerSelector
import app.vpn.TimeTracker
import com.google.android.gms.ads.StandInAds
import dark.kash.master.blockvpn.R
import fia.cirao.ijo.app.AndroidHost
import fia.cirao.ijo.app.activity.MainActivity
import fia.cirao.ijo.state.CallBack
import fonc.ifba.vpn.core.Core
import fonc.ifba.vpn.core.preference.DataStore
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

/** Issue 5: the time limit: +10 / +30 minutes through the busy dialog and an ad, the click limit, the countdown. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
// Name order puts the connecting test first, while the app's process-wide state is fresh.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class AddTimeTest {
    /**
     * Starts the servers once, before any test in the class runs.
     */
    companion object {
        @JvmStatic
        @BeforeClass
        fun servers() = AndroidHost.startServers()
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Both are getters, so each use reads the current application and prefs; the !! throws if
     * AppHelper.prefs is not set up.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val prefs get() = AppHelper.prefs!!
    /**
     * Set by open, so close can tear down the activity the test opened.
     */
    private var controller: ActivityController<MainActivity>? = null

    @Before
    fun reset() {
        AndroidHost.rearmComposeDispatcher()
        ServerSelector.selectedServer =
            ProxyServer("Japan", "Tokyo", "jpn", "127.0.0.5", "stand-in", "chacha20-ietf-poly1305", port = 18388)
        NetClient.reachable.set(true)
        // total_add_time and the timer start at 1,800,000 ms (30 minutes), and both tap counts and
        // the show and click counts start at 0. A +10 then ends at 2,400,000 and a +30 after it at
        // 4,200,000. commit writes the values before the activity opens.
        prefs.edit().putBoolean("isRequestedNotification", true).putLong("total_add_time", 1_800_000L)
            .putInt("rozy_add_time_10", 0).putInt("rozy_add_time_30", 0)
            .putInt("rozy_app_current_show_time", 0).putInt("rozy_app_current_click_time", 0).commit()
        DataStore.storage.putString("device_ip_info", JSONObject().put("country", "NO").toString())
        TimeTracker.timer.value = 1_800_000L
        // A null prepare result makes VpnService.prepare report the VPN as already allowed, so
        // connecting opens no consent screen.
        ShadowVpnService.setPrepareResult(null)
        StandInAds.failingUnitIds.clear()
        // The active network gets the internet capability, so the app sees itself as online.
        val manager = app.getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
    }

    @After
    fun close() {
        // Paused, stopped and destroyed in the order a real activity goes through, before the core
        // service is told to close.
        controller?.pause()?.stop()?.destroy()
        Core.stopService()
        // Lets the close broadcast and the teardown run on the main looper before the next test
        // starts.
        AndroidHost.run(300)
    }

    private fun open(): MainActivity {
        // setup creates, starts and resumes MainActivity; 300 ms of looper time and an idle
        // Compose then leave the screen's nodes ready to search.
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        AndroidHost.run(300)
        compose.waitForIdle()
        return controller!!.get()
    }

    // The home screen while connected shows the add-time row; the +10 and +30 buttons end it.
    private fun connectedHome(): MainActivity {
        val main = open()
        // Setting the state directly shows the connected home without starting a real connection.
        main.viewModel.setState(CallBack.State.Connected)
        compose.waitForIdle()
        return main
    }

    private fun buttons(): List<SemanticsNodeInteraction> {
        val nodes = compose.onAllNodes(hasClickAction() and hasContentDescription(""))
        // Each match gets its own interaction, in the order Compose returns them; the add-time
        // buttons are the last two.
        return List(nodes.fetchSemanticsNodes().size) { nodes[it] }
    }

    /**
     * Second from last; with fewer than two matches the index is out of range and the test throws.
     */
    private fun plus10() = buttons().let { it[it.size - 2] }

    private fun plus30() = buttons().last()

    private fun texts() =
        compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text), useUnmergedTree = true)
            .fetchSemanticsNodes().flatMap { node -> node.config[SemanticsProperties.Text].map { it.text } }

    @Test
    fun plusButtonsShowTheBusyDialogThenTheAdThenAddTheirMinutes() {
        // Both ad positions load for 500 ms before the screen opens, so each tap finds an ad
        // ready.
        AdPosition.Inter_1.load()
        AdPosition.Reward_1.load()
        AndroidHost.run(500)
        val main = connectedHome()

        plus10().performClick()
        // Right after the tap the screen is busy with a dialog up; 3.5 s of looper time later the
        // busy state is over.
        assertTrue(main.isBusy.value)
        compose.onNode(isDialog()).assertExists()
        AndroidHost.run(3_500)
        assertFalse(main.isBusy.value)
        // 1,800,000 plus 10 minutes (600,000 ms) gives 2,400,000, in both the live timer and the
        // stored total.
        assertEquals(2_400_000L, TimeTracker.timer.value)
        assertEquals(2_400_000L, prefs.getLong("total_add_time", 0L))
        assertEquals(app.getString(R.string.you_get_extra_time_min, "10"), ShadowToast.getTextOfLatestToast())

        plus30().performClick()
        AndroidHost.run(3_500)
        // Adding 30 minutes (1,800,000 ms) to 2,400,000 gives 4,200,000.
        assertEquals(4_200_000L, TimeTracker.timer.value)
        assertEquals(4_200_000L, prefs.getLong("total_add_time", 0L))
        assertEquals(app.getString(R.string.you_get_extra_time_min, "30"), ShadowToast.getTextOfLatestToast())
        // Each button's tap count went from 0 to 1.
        assertEquals(1, prefs.getInt("rozy_add_time_10", 0))
        assertEquals(1, prefs.getInt("rozy_add_time_30", 0))
    }

    @Test
    fun seventhTapShowsLimitedClickAndAddsNothing() {
        // A stored count of 6 makes this tap the seventh, which is refused.
        prefs.edit().putInt("rozy_add_time_10", 6).commit()
        AdPosition.Inter_1.load()
        AndroidHost.run(500)
        val main = connectedHome()
        plus10().performClick()
        // The refusal is a toast right after the tap, with no busy state.
        assertEquals(app.getString(R.string.limited_click), ShadowToast.getTextOfLatestToast())
        assertFalse(main.isBusy.value)
        // After waiting as long as a granted tap takes, the timer and the count are unchanged.
        AndroidHost.run(3_500)
        assertEquals(1_800_000L, TimeTracker.timer.value)
        assertEquals(6, prefs.getInt("rozy_add_time_10", 0))
    }

    @Test
    fun countdownRunsEachSecondWhileConnectedAndStopsTheCoreAtZero() {
        // Three seconds left, in both the timer and the stored total.
        TimeTracker.timer.value = 3_000L
        prefs.edit().putLong("total_add_time", 3_000L).commit()
        val main = open()
        // The click that starts a connection; the loop then polls in 100 ms steps, for at most 15
        // s, until the state is Connected.
        buttons()[2].performClick()
        var waited = 0L
        while (main.viewModel.getState() != CallBack.State.Connected && waited < 15_000) {
            AndroidHost.run(100)
            waited += 100
        }
        assertTrue(NetClient.isConnected.get())
        compose.waitForIdle()
        // 3,000 ms left shows as 00:00:03; one second later the timer is 2,000 and the text reads
        // 00:00:02.
        assertTrue("00:00:03" in texts())
        AndroidHost.run(1_000)
        assertEquals(2_000L, TimeTracker.timer.value)
        compose.waitForIdle()
        assertTrue("00:00:02" in texts())
        // 2.5 s more runs past zero, so the connection has stopped and the screen state is back to
        // IDEA.
        AndroidHost.run(2_500)
        assertEquals(0L, TimeTracker.timer.value)
        assertFalse(NetClient.isConnected.get())
        assertEquals(CallBack.State.IDEA, main.viewModel.getState())
    }
}
