/*
 * Tests ServersActivity's server list: the location, game and video pages, country cards grouped
 * by country code, the latency colour bands, choosing a server or smart mode, back, the rate sheet
 * and where the list comes from. Server latencies are shared with the app's pinging code, and the
 * pings run as real child processes. open therefore zeroes every latency, builds the screen and
 * waits in awaitPings until no ping process is alive and every server has a positive latency, or
 * 10 s pass. close waits the same way, so one test's pings never land in the next.
 */
package fia.cirao.ijo.app.activity

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Handler
import android.os.Looper
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.ads2.AppHelper
import app.ads3.AppConfig
import app.ads3.PingUtils
import app.vpn.ServerSelector
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import dark.kash.master.blockvpn.R
import fia.cirao.ijo.app.AndroidHost
import fonc.ifba.vpn.core.Core
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Issue 10: the server list (ping, group by country, choose), run from ServersActivity. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
class ServersTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun servers() = AndroidHost.startServers()
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    private val app get() = RuntimeEnvironment.getApplication()
    private val opened = ArrayList<ActivityController<*>>()
    /**
     * The cities of the four list servers, used to pick the server rows out of all the screen's
     * texts.
     */
    private val cities = listOf("New York", "Dallas", "London", "Tokyo")

    @Before
    fun reset() {
        AndroidHost.rearmComposeDispatcher()
        // The pings write the latency states from IO threads. Compose's own notice for such writes
        // is bound to the first test's main looper, so later tests post it themselves.
        // The app's own start-up loop pings the remote-config list (the loopback servers).
        if (PingUtils.distinctTargets().size < 4) runBlocking { PingUtils.collectPingLoopTask() }
        // Every test starts from the default server, with rozy_showed_dialog_in_server set so the
        // rate sheet stays closed unless a test removes it.
        ServerSelector.selectedServer = ServerSelector.defaultServer
        AppHelper.prefs!!.edit().putBoolean("rozy_showed_dialog_in_server", true)
            .putBoolean("isRequestedNotification", true).commit()
        Firebase.analytics.events.clear()
    }

    @After
    fun close() {
        opened.forEach { it.pause().stop().destroy() }
        awaitPings()
    }

    private fun servers() = PingUtils.distinctTargets()

    /**
     * Counts live child processes whose command ends in ping, that is, the pings now running.
     */
    private fun pingsRunning() =
        ProcessHandle.current().descendants().filter { it.isAlive && it.info().command().orElse("").endsWith("ping") }.count()

    private fun awaitPings() {
        val end = System.currentTimeMillis() + 10_000
        // A latency of zero or less marks a server not yet measured, so the wait lasts until every
        // server has a value or 10 s pass.
        while ((pingsRunning() > 0 || servers().any { it.latency.doubleValue <= 0.0 }) && System.currentTimeMillis() < end) Thread.sleep(50)
    }

    /** Opens the screen and lets its opening ping of every server finish. */
    private fun open(): ServersActivity {
        // Zeroing first makes the wait below hold until the screen's own opening pings have
        // measured every server.
        servers().forEach { it.latency.doubleValue = 0.0 }
        val controller = Robolectric.buildActivity(ServersActivity::class.java).setup()
        opened += controller
        awaitPings()
        compose.waitForIdle()
        return controller.get()
    }

    private fun texts() =
        compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text), useUnmergedTree = true)
            .fetchSemanticsNodes().flatMap { node -> node.config[SemanticsProperties.Text].map { it.text } }

    private fun click(text: String) {
        compose.onNodeWithText(text).performClick()
        compose.waitForIdle()
    }

    /** The most coloured pixel of a label, as r/g/b: anti-aliasing keeps the channels' order. */
    private fun ink(screen: Activity, text: String): List<Int> {
        val view = screen.window.decorView
        val window = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
        // The label's bounds in window pixels select the region read from the drawn window bitmap.
        val box = compose.onAllNodesWithText(text, useUnmergedTree = true)[0].fetchSemanticsNode().boundsInWindow
        val (left, top) = box.left.toInt() to box.top.toInt()
        val (width, height) = box.width.toInt() to box.height.toInt()
        val pixels = IntArray(width * height).also { window.getPixels(it, 0, width, left, top, width, height) }
        // A pixel's colourfulness is the spread between its largest and smallest channel: 255 for
        // #00FFDF, near zero for grey.
        val best = pixels.maxBy { p -> listOf(p shr 16 and 255, p shr 8 and 255, p and 255).let { it.max() - it.min() } }
        return listOf(best shr 16 and 255, best shr 8 and 255, best and 255)
    }

    @Test
    fun threeTabsOverThreePagesOfCountryCardsWithBandedLatency() {
        val screen = open()
        val first = texts()
        assertTrue(listOf(R.string.location, R.string.game, R.string.video).all { app.getString(it) in first })
        // Grouped by country code: the two US servers share one card, which starts expanded.
        assertEquals(listOf("United States", "United Kingdom", "Japan"), first.filter { it in setOf("United States", "United Kingdom", "Japan") })
        assertTrue("New York" in first && "Dallas" in first && "London" !in first)
        // Every latency label has the form 12.3ms: digits, a point, digits and ms.
        assertTrue(first.filter { it.endsWith("ms") }.all { Regex("\\d+\\.\\d+ms").matches(it) })
        // The other two pages split the servers between them: two picks each, never the same one.
        click(app.getString(R.string.game))
        val game = texts().filter { it in cities }
        click(app.getString(R.string.video))
        val video = texts().filter { it in cities }
        assertEquals(2, game.size)
        // Together, the game and video pages cover all four cities.
        assertEquals(cities.toSet(), (game + video).toSet())

        click(app.getString(R.string.location))
        // Expanding Japan and United Kingdom puts every latency label on screen for the colour
        // checks.
        click("Japan")
        click("United Kingdom")
        val byCity = servers().associateBy { it.city }
        byCity.getValue("New York").latency.doubleValue = 100.0
        byCity.getValue("Dallas").latency.doubleValue = 300.5
        // A latency of 0.0 counts as unmeasured and shows as N/A.
        byCity.getValue("London").latency.doubleValue = 0.0
        byCity.getValue("Tokyo").latency.doubleValue = 250.0
        compose.waitForIdle()
        // Up to 100 ms cyan (#00FFDF), to 300 amber (#FFC200), above magenta (#FF4482), none N/A.
        val (r, g, b) = ink(screen, "100.0ms")
        assertTrue("cyan $r $g $b", g > b && b > r)
        assertEquals(2, texts().count { it == "100.0ms" }) // the US card shows its best server
        // 250.0 falls in the amber band (over 100, up to 300), and 300.5 is just over it, in
        // magenta.
        ink(screen, "250.0ms").let { (r, g, b) -> assertTrue("amber $r $g $b", r > g && g > b) }
        ink(screen, "300.5ms").let { (r, g, b) -> assertTrue("magenta $r $g $b", r > b && b > g) }
        // N/A shows twice, on the London row and on the United Kingdom card, whose only server is
        // London.
        assertEquals(2, texts().count { it == "N/A" })
        ink(screen, "N/A").let { assertTrue("grey $it", it.max() - it.min() < 8) }
    }

    @Test
    fun aCardExpandsToItsServers() {
        open()
        assertFalse("London" in texts())
        click("United Kingdom")
        assertTrue("London" in texts())
    }

    @Test
    fun pingIconPingsEveryServerAgainOneRunAtATime() {
        open()
        servers().forEach { it.latency.doubleValue = 0.0 }
        // The header's back, ping and faq icons come first among the clickable images.
        val ping = compose.onAllNodes(hasClickAction() and hasContentDescription(""))[1]
        ping.performClick()
        // The second tap comes while the first run is still going. Exactly four ping processes,
        // one per server, show that it started no second run.
        ping.performClick()
        val end = System.currentTimeMillis() + 1_500
        while (pingsRunning() < 4 && System.currentTimeMillis() < end) Thread.sleep(20)
        // The extra wait gives a second run time to spawn before the count is checked.
        Thread.sleep(200)
        assertEquals(4L, pingsRunning())
        awaitPings()
        assertTrue(servers().all { it.latency.doubleValue > 0.0 })
    }

    @Test
    fun smartButtonAndServerTapSelectAndReturnOk() {
        ServerSelector.selectedServer = servers().first()
        val smart = open()
        click("Smart Server")
        assertEquals("smart", ServerSelector.getServerMode())
        assertEquals(Activity.RESULT_OK, shadowOf(smart).resultCode)
        assertTrue(smart.isFinishing)
        // The finished screen is destroyed and removed from opened before the next one is built,
        // so close does not destroy it twice.
        opened.removeAt(0).pause().stop().destroy()

        val list = open()
        click("Japan")
        click("Tokyo")
        assertEquals("127.0.0.5", ServerSelector.selectedServer.host)
        assertEquals(Activity.RESULT_OK, shadowOf(list).resultCode)
        assertTrue(list.isFinishing)

        // MainActivity, built after the choice, shows the new server. The VPN core it binds is
        // stopped at the end.
        val home = Robolectric.buildActivity(MainActivity::class.java).setup()
        opened += home
        AndroidHost.run(300)
        compose.waitForIdle()
        assertTrue("Japan - Tokyo" in texts())
        Core.stopService()
        AndroidHost.run(300)
    }

    @Test
    fun backKeepsTheSelectionAndFinishesThroughTheBackAd() {
        val london = servers().first { it.city == "London" }
        ServerSelector.selectedServer = london
        val screen = open()
        screen.onBackPressedDispatcher.onBackPressed()
        AndroidHost.run(1_500)
        assertTrue(screen.isFinishing)
        // Back finishes through the back ad within 1.5 s without RESULT_OK, so the earlier
        // selection stands.
        assertNotEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals(london, ServerSelector.selectedServer)
        val events = Firebase.analytics.events.map { it.first }
        assertTrue(events.toString(), "rozy_listBack" in events && "rozy_enter_7" in events)
    }

    @Test
    fun listAtItsEndShowsTheRateSheetOnce() {
        AppHelper.prefs!!.edit().remove("rozy_showed_dialog_in_server").commit()
        open()
        // With the preference removed, the rate sheet opens once the list is shown.
        assertTrue(app.getString(R.string.can_rate) in texts())
        // The sheet's close icon (it reports -1, which drops the sheet).
        compose.onAllNodes(hasClickAction() and hasContentDescription("") and hasAnyAncestor(isDialog()))[0].performClick()
        compose.waitForIdle()
        assertFalse(app.getString(R.string.can_rate) in texts())
        opened.removeAt(0).pause().stop().destroy()
        // The second open finds the sheet already shown and opens no sheet.
        open()
        assertFalse(app.getString(R.string.can_rate) in texts())
    }

    @Test
    fun serverListComesFromRemoteConfigAndFallsBackOnlyWhenEmpty() {
        // With the hosts cleared, one pass of the ping loop fills them again and probes them,
        // giving the four loopback hosts below.
        PingUtils.hosts.clear()
        runBlocking { PingUtils.collectPingLoopTask() }
        // Every probe has finished when the loop returns.
        assertEquals(listOf("127.0.0.2", "127.0.0.3", "127.0.0.4", "127.0.0.5"), servers().map { it.host }.sorted())
        assertTrue(servers().all { it.latency.doubleValue > 0.0 })

        // The app's own ping loops run in its scope: they all end first, so none of them can read
        // the blank setting below and ping the built-in list.
        AndroidHost.stopAppJobs()
        val settings = Firebase.remoteConfig.settings
        val list = settings.getProperty("rozy_app_server")
        // An empty rozy_app_server setting makes fetchServerList fall back to its built-in list,
        // none of whose hosts is a loopback address.
        settings.setProperty("rozy_app_server", "")
        try {
            val builtIn = AppConfig.fetchServerList()
            assertTrue(builtIn.isNotEmpty() && builtIn.none { it.host.startsWith("127.") })
        } finally {
            // Restored in finally, so later tests see the loopback servers even if the assertion
            // fails.
            settings.setProperty("rozy_app_server", list)
        }
    }
}
