/*
 * Checks the backend fetches against the test backend server under Robolectric. The IP config is
 * stored and its servers pinged, and a server without addresses is skipped. A failing IP config
 * fetch logs after two attempts, and the admin config is retried until accepted. The device IP
 * info reaches the location screen, and the connectivity check logs its outcome and sets
 * reachability. Before each test, status overrides and analytics events are cleared and the retry
 * settings put in remote config; afterwards the replies a test replaced are restored.
 */
package app.admin

import akf.alah.cao.net.NetClient
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import app.ads2.AppHelper
import app.ads2.ProxyServer
import app.ads3.AppConfig
import app.ads3.PingUtils
import app.telemetry.ConnectivityCheck
import app.vpn.ServerSelector
import backend.BackendServer
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import fia.cirao.ijo.app.AndroidHost
import fia.cirao.ijo.app.activity.LocationActivity
import fia.cirao.ijo.app.net.IpClient
import fia.cirao.ijo.app.net.PullContentClient
import fonc.ifba.vpn.core.preference.DataStore
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Issue 9: the admin config, IP config, device IP info and connectivity fetches against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class BackendTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun servers() = AndroidHost.startServers()
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Captured when the test instance is built, so close can restore replies a test swapped out.
     */
    private val adminReply = BackendServer.adminConfig
    private val ipReply = BackendServer.ipConfig

    @Before
    fun reset() {
        AndroidHost.rearmComposeDispatcher()
        BackendServer.status.clear()
        Firebase.analytics.events.clear()
        // Request retry settings in remote config: requestMaxTimes 3 and requestDelayTime 1.
        Firebase.remoteConfig.settings["rozy_app_config"] = """{"requestMaxTimes":3,"requestDelayTime":1}"""
    }

    @After
    fun close() {
        // Removes status overrides so no failing path carries into the next test.
        BackendServer.status.clear()
        BackendServer.adminConfig = adminReply
        BackendServer.ipConfig = ipReply
    }

    private fun runUntil(limitMs: Long, done: () -> Boolean) {
        // Polls in 100 ms looper steps against the wall clock, then checks once more, so a timeout
        // fails with the message.
        val end = System.currentTimeMillis() + limitMs
        while (!done() && System.currentTimeMillis() < end) AndroidHost.run(100)
        assertTrue("still waiting after $limitMs ms", done())
    }

    /**
     * True if any recorded analytics event has this name.
     */
    private fun logged(name: String) = Firebase.analytics.events.toList().any { it.first == name }

    // App.onCreate starts the IP config fetch (and the admin config's, 30 s later); a request while
    // one runs joins it. Waits for the IP config so that a test's own fetch runs alone.
    private fun ipConfigFetched() {
        IpClient.request()
        runUntil(15_000) { !AppHelper.prefs!!.getString("ip_config", "").isNullOrEmpty() }
    }

    /**
     * Counts the server's recorded requests that were a POST to this path.
     */
    private fun requests(path: String) = BackendServer.requests.toList().count { it == "POST $path" }

    @Test
    fun theIpConfigIsStoredAndItsServersArePinged() {
        // Cleared first, so any result found below was recorded after the clear.
        PingUtils.results.clear()
        ipConfigFetched()

        // The stored value has to equal the reply as JSONObject serializes it.
        assertEquals(JSONObject(BackendServer.ipConfig).toString(), AppHelper.prefs!!.getString("ip_config", ""))
        // Waits until the first server's exterior address has a ping result.
        runUntil(15_000) { PingUtils.results.toList().any { it.host == "127.0.0.21" } }
    }

    @Test
    fun anIpConfigServerWithoutAddressesIsLeftOutAndTheRestArePinged() {
        ipConfigFetched()
        // The first fetch's ping loop ends before the results are cleared.
        AndroidHost.stopAppJobs()
        // The first server's entry, one exterior address with its interiors and radar, is replaced
        // by an empty list.
        BackendServer.ipConfig = ipReply.replace("""[{"exterior":"127.0.0.21","interiors":"ip-pass","radar":18388}]""", "[]")
        PingUtils.results.clear()
        // run is awaited to the end, and its ping results can be checked right after; they are
        // sorted so the order they finish in doesn't matter.
        runBlocking { IpConfigFetcher.run() }
        assertEquals(listOf("127.0.0.22", "127.0.0.23"), PingUtils.results.toList().map { it.host }.sorted())
    }

    @Test
    fun aFailedIpConfigFetchLogsAdmin0AfterTwoAttempts() {
        ipConfigFetched()
        Firebase.analytics.events.clear()
        // Every IP config request now answers 500.
        BackendServer.status[BackendServer.IP_CONFIG] = 500
        // Counting from this point keeps requests made before the call out of the difference.
        val before = requests(BackendServer.IP_CONFIG)
        runBlocking { IpConfigFetcher.run() }

        assertEquals(2, requests(BackendServer.IP_CONFIG) - before)
        assertTrue(logged("sample_ip_admin0"))
        assertFalse(logged("sample_ip_admin1"))
    }

    @Test
    fun theAdminConfigIsRetriedUntilItsFlagIsAThenStoredAndTheAdConfigReloaded() {
        AppHelper.prefs!!.edit().remove("rozy_admin_content").commit()
        // Zeroed so the last wait can tell the reloaded ad config apart; the reply sets it to 40.
        AppConfig.limitShowTimes = 0
        // The first reply carries bkB instead of bkA, so it is refused and the fetch tries again.
        BackendServer.adminConfig = adminReply.replace("\"bkA\"", "\"bkB\"")
        val before = requests(BackendServer.ADMIN)
        // The fetch App.onCreate started waits 30 s before its first request.
        PullContentClient.request()
        // The 40 s limit leaves room for that delay; once the first request is seen, the original
        // reply is restored so the retry is accepted.
        runUntil(40_000) { requests(BackendServer.ADMIN) > before }
        BackendServer.adminConfig = adminReply
        runUntil(10_000) { !AppHelper.prefs!!.getString("rozy_admin_content", "").isNullOrEmpty() }
        runUntil(5_000) { AppConfig.limitShowTimes == 40 }

        // One refused and one accepted request, and the stored content is the reply's leave field.
        assertEquals(2, requests(BackendServer.ADMIN) - before)
        assertEquals(JSONObject(adminReply).getString("leave"), AppHelper.prefs!!.getString("rozy_admin_content", ""))
    }

    @Test
    fun theDeviceIpInfoIsStoredAndShownOnTheLocationScreen() {
        // Empty info first, so the wait ends only once the fetched info is stored.
        DataStore.storage.putString("device_ip_info", "{}")
        IpInfoFetcher.requestIpInfo()
        // Polls until the cached info holds the address the backend reports.
        runUntil(10_000) { IpInfoFetcher.getCachedIpInfo().optString("ip") == "203.0.113.10" }

        assertEquals("DE", IpInfoFetcher.getCachedIpInfo().optString("country"))
        // The location screen, built after the info is cached, shows that address.
        val screen = Robolectric.buildActivity(LocationActivity::class.java).setup()
        compose.onNodeWithText("203.0.113.10").assertExists()
        screen.pause().stop().destroy()
    }

    @Test
    fun theConnectivityCheckLogsNetwork1Or0AndA2xxMarksTheNetworkReachable() {
        // This server's address is what the success event reports as rot.
        ServerSelector.selectedServer = ProxyServer("Japan", "Tokyo", "jpn", "127.0.0.5", port = 18388)
        ipConfigFetched()
        // With these paths failing the check can't succeed; 300 ms of looper time lets pending
        // work run first.
        listOf(BackendServer.CHECK, BackendServer.LOGS, BackendServer.IP_INFO, BackendServer.ADMIN).forEach { BackendServer.status[it] = 500 }
        AndroidHost.run(300)
        // Set false so that only a successful check can make it true again.
        NetClient.reachable.set(false)
        runBlocking { ConnectivityCheck() }
        assertTrue(logged("sample_network0"))
        assertFalse(NetClient.reachable.get())

        // With the overrides gone the check succeeds, logs sample_network1 with the selected
        // server's address and marks the network reachable.
        BackendServer.status.clear()
        runBlocking { ConnectivityCheck() }
        val event = Firebase.analytics.events.toList().first { it.first == "sample_network1" }
        assertEquals("127.0.0.5", event.second!!.getString("rot"))
        assertTrue(NetClient.reachable.get())
    }
}
