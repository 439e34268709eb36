/*
 * Exercises the ad layer under Robolectric. It covers which ad config applies (cached admin
 * content, remote config or the built-in one) and how a position loads its units and reuses a
 * running load. It also checks what showing an ad counts and logs, and how the back and show
 * limits stop it. Further tests follow a paid event to Adjust, analytics and the app's own log,
 * and check that an expired ad is dropped. Each test starts with no cached config, zeroed counters
 * and ad value, and empty slots, with the admin path answering 404; afterwards remote config, the
 * back limit and the StandInAds switches are restored.
 */
package app.ads

import akf.alah.cao.net.NetClient
import android.os.Bundle
import app.ads2.AppHelper
import app.ads3.AppConfig
import backend.BackendServer
import com.adjust.sdk.Adjust
import com.facebook.internal.FacebookInitProvider
import com.google.android.gms.ads.StandInAds
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import fia.cirao.ijo.app.AndroidHost
import fia.cirao.ijo.app.activity.SettingActivity
import fia.cirao.ijo.app.logger.EventLogger
import java.util.Base64
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Issue 6: the ad config, loading a position, showing an ad, its paid event, expired ads. */
@RunWith(RobolectricTestRunner::class)
class AdsTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun servers() = AndroidHost.startServers()
    }

    private val prefs get() = AppHelper.prefs!!
    /**
     * Names of the recorded analytics events, in the order they were logged.
     */
    private val events get() = Firebase.analytics.events.map { it.first }
    /**
     * Parameters of the latest event with this name; throws if there is none.
     */
    private fun params(name: String): Bundle = Firebase.analytics.events.last { it.first == name }.second!!
    /**
     * Cached admin content is kept Base64-encoded, so test configs are encoded the same way.
     */
    private fun encode(json: String) = Base64.getEncoder().encodeToString(json.toByteArray())
    /**
     * Kept so restore can put back the remote ad config that the config test removes.
     */
    private val remoteAds = Firebase.remoteConfig.settings.getProperty("rozy_app_ads")
    /**
     * Counters bumped by the shown and finished callbacks that show passes on.
     */
    private var shown = 0
    private var finished = 0
    /**
     * Kept so restore can undo a test's change of the back limit.
     */
    private val backShowTimes = AppConfig.backShowTimes

    /** Runs the main looper until [done] holds (the revenue uploads run on the IO threads). */
    private fun runUntil(done: () -> Boolean) {
        // A 10 s wall-clock limit; it doesn't assert, so callers check afterwards.
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) AndroidHost.run(100)
    }

    private fun show(position: AdPosition, event: AdEvent) {
        // A fresh SettingActivity for each show; launchInScope gets the position, the triggering
        // event and the two callbacks, and 1 s of looper time lets the show finish.
        val activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        activity.launchInScope(position, event, { shown++ }, { finished++ })
        AndroidHost.run(1_000)
    }

    @Before
    fun reset() {
        // The admin config fetch (30 s after start) must not replace the cached config mid-test.
        BackendServer.status[BackendServer.ADMIN] = 404
        NetClient.isConnected.set(false)
        // Zeroes the show, click and back counters and the summed ad value, and empties the cached
        // admin content so the config comes from remote config.
        prefs.edit().putString("rozy_admin_content", "").putInt("rozy_app_current_show_time", 0)
            .putInt("rozy_app_current_click_time", 0).putInt("rozy_app_current_back_time", 0)
            .putString("rozy_total_ad_value", "0.0").commit()
        AppConfig.loadAdConfig()
        AndroidHost.run(500)
        // Slots are emptied after the reload settles, so no ad loaded earlier survives into a
        // test.
        AdPosition.entries.forEach { it.slot.loadedAds.clear() }
        StandInAds.failingUnitIds.clear()
        StandInAds.clickOnShow = false
        StandInAds.paidValueMicros = 0
        Firebase.analytics.events.clear()
        // Recorded events and revenues are cleared last, so each test sees only its own.
        Adjust.adRevenues.clear()
    }

    @After
    fun restore() {
        // Lets the admin path answer normally again.
        BackendServer.status.remove(BackendServer.ADMIN)
        Firebase.remoteConfig.settings.setProperty("rozy_app_ads", remoteAds)
        StandInAds.failingUnitIds.clear()
        StandInAds.clickOnShow = false
        AppConfig.backShowTimes = backShowTimes
    }

    @Test
    fun adConfigComesFromCacheElseRemoteConfigElseBuiltIn() {
        // With the cache empty, Inter_1's two units come from remote config.
        assertEquals(listOf("stand-in/inter-1a", "stand-in/inter-1b"), AdPosition.Inter_1.units.map { it.id })
        // A cached config replaces the whole ad config: Launch_1 gets its one unit, Inter_1,
        // absent from it, ends with none, and limitShowTimes becomes 7.
        prefs.edit().putString("rozy_admin_content", encode("""{"limitShowTimes":7,"Launch_1":[{"id":"cached","format":"open","priority":1}]}""")).commit()
        AppConfig.loadAdConfig()
        assertEquals(listOf("cached"), AdPosition.Launch_1.units.map { it.id })
        assertTrue(AdPosition.Inter_1.units.isEmpty())
        assertEquals(7, AppConfig.limitShowTimes)

        prefs.edit().putString("rozy_admin_content", "").commit()
        Firebase.remoteConfig.settings.remove("rozy_app_ads")
        // With neither a cache nor remote config, the built-in config applies.
        AppConfig.loadAdConfig()
        // The built-in config: units for every position, none of them the cache's or remote config's.
        val builtIn = AdPosition.entries.associateWith { position -> position.units.map { it.id } }
        assertTrue(builtIn.values.all { ids -> ids.isNotEmpty() && ids.none { it == "cached" || it.startsWith("stand-in/") } })
        // The built-in show limit is 30.
        assertEquals(30, AppConfig.limitShowTimes)

        // An unknown format stops the parse there: the positions before it keep their new units.
        val bad = """{"Launch_1":[{"id":"a","format":"open","priority":1}],"Launch_2":[{"id":"b","format":"open","priority":1}],
            "Inter_1":[{"id":"c","format":"inter","priority":1},{"id":"x","format":"banner","priority":2}],
            "Inter_2":[{"id":"d","format":"inter","priority":1}]}"""
        prefs.edit().putString("rozy_admin_content", encode(bad)).commit()
        AppConfig.loadAdConfig()
        // Parsing stops at the banner unit in Inter_1: c is kept, while x and everything after it,
        // Inter_2 included, are not, so Inter_2 still has the built-in units.
        assertEquals(listOf("a"), AdPosition.Launch_1.units.map { it.id })
        assertEquals(listOf("b"), AdPosition.Launch_2.units.map { it.id })
        assertEquals(listOf("c"), AdPosition.Inter_1.units.map { it.id })
        assertEquals(builtIn[AdPosition.Inter_2], AdPosition.Inter_2.units.map { it.id })
    }

    @Test
    fun aPositionLoadsItsUnitsInPriorityOrderAndKeepsTheFirstAd() {
        // The first-priority unit fails, so the load has to fall through to the second.
        StandInAds.failingUnitIds.add("stand-in/inter-1a")
        val job = AdPosition.Inter_1.loadAd()
        assertNotNull(job)
        // A call while the first load is running returns the same job instead of starting another,
        // and currentJob reports it too.
        assertSame(job, AdPosition.Inter_1.loadAd())
        assertSame(job, AdPosition.Inter_1.currentJob())
        AndroidHost.run(500)
        // Within 500 ms the load has ended, keeping only the second unit's ad.
        assertFalse(job!!.isActive)
        assertEquals(listOf("stand-in/inter-1b"), AdPosition.Inter_1.slot.loadedAds.map { it.adItem.id })
        // Exactly one load ran: one rozy_post_2 followed by one rozy_posted_2.
        assertEquals(listOf("rozy_post_2", "rozy_posted_2"), events.filter { it.startsWith("rozy_post") })

        // When every unit fails, nothing is kept and no "posted" event goes out.
        StandInAds.failingUnitIds.add("stand-in/inter-1b")
        AdPosition.Inter_1.slot.loadedAds.clear()
        AdPosition.Inter_1.load()
        AndroidHost.run(500)
        assertTrue(AdPosition.Inter_1.slot.loadedAds.isEmpty())
        // The failed load adds a third entry, rozy_post_2, and nothing else.
        assertEquals(listOf("rozy_post_2", "rozy_posted_2", "rozy_post_2"), events.filter { it.startsWith("rozy_post") })
    }

    @Test
    fun showingAnAdCountsItLogsItAndEndsInTheCallersContinuation() {
        AdPosition.Inter_1.load()
        AndroidHost.run(500)
        // clickOnShow makes the shown ad report a click, so the click counter rises as well.
        StandInAds.clickOnShow = true
        show(AdPosition.Inter_1, AdEvent.Connect)
        assertEquals(1, shown)
        assertEquals(1, finished)
        // Show and click counters each went from 0 to 1, and Connect on Inter_1 logs its events
        // with the suffix 3.
        assertEquals(1, prefs.getInt("rozy_app_current_show_time", 0))
        assertEquals(1, prefs.getInt("rozy_app_current_click_time", 0))
        assertTrue(events.containsAll(listOf("rozy_enter_3", "rozy_start_3", "rozy_success_3", "rozy_clickad_3")))
        // rozy_success_type and rozy_clickad carry the specific event names as parameters.
        assertEquals("rozy_success_3", params("rozy_success_type").getString("ad_sec_type"))
        assertEquals("rozy_clickad_3", params("rozy_clickad").getString("ad_cli_type"))
        // The shown ad left the cache, and Inter_1 loads the next one after a show.
        assertEquals(1, AdPosition.Inter_1.slot.loadedAds.size)
    }

    @Test
    fun backShowsAndTheShowLimitStopAds() {
        // A back limit of 1: the first back show passes and the second is over the limit.
        AppConfig.backShowTimes = 1
        AdPosition.Inter_1.load()
        AndroidHost.run(500)
        show(AdPosition.Inter_1, AdEvent.ServerListBack)
        assertEquals(1, shown)
        assertEquals(1, prefs.getInt("rozy_app_current_back_time", 0))
        // backOver is false on the first back show, when the counter was still 0.
        assertEquals("false", params("rozy_enter_7").getString("backOver"))

        // Past the back limit the loaded ad stays and the caller goes on without it.
        show(AdPosition.Inter_1, AdEvent.ServerListBack)
        // No second show, yet finished rose to 2, so the caller went on.
        assertEquals(1, shown)
        assertEquals(2, finished)
        assertEquals(1, AdPosition.Inter_1.slot.loadedAds.size)

        // Past the show limit nothing is loaded or shown.
        prefs.edit().putInt("rozy_app_current_show_time", AppConfig.limitShowTimes).commit()
        AdPosition.Inter_1.slot.loadedAds.clear()
        // With the show counter at limitShowTimes, loadAd starts nothing and returns null, and a
        // show only calls finished.
        assertNull(AdPosition.Inter_1.loadAd())
        show(AdPosition.Inter_1, AdEvent.Connect)
        assertEquals(1, shown)
        assertEquals(3, finished)
    }

    @Test
    fun aPaidEventReachesAdjustAnalyticsAndTheOwnLog() {
        val app = RuntimeEnvironment.getApplication()
        // The provider is set up by hand under its authority before any ad is shown.
        Robolectric.setupContentProvider(FacebookInitProvider::class.java, "${app.packageName}.FacebookInitProvider")
        // The 0.004 already summed plus the 6000 micros (0.006) paid below reaches 0.01.
        prefs.edit().putString("rozy_total_ad_value", "0.004").commit()
        StandInAds.paidValueMicros = 6000
        AdPosition.Inter_1.load()
        AndroidHost.run(500)
        show(AdPosition.Inter_1, AdEvent.Connect)
        // Waits for both the total's reset and the Adjust record.
        runUntil { prefs.getString("rozy_total_ad_value", "") == "0.0" && Adjust.adRevenues.isNotEmpty() }

        val revenue = Adjust.adRevenues.single()
        // 6000 micros divided by 1,000,000 gives 0.006 USD, reported for the AdMob network.
        assertEquals(0.006, revenue.revenue!!, 1e-9)
        assertEquals("USD", revenue.currency)
        assertEquals("AdMob", revenue.network)
        val impression = params("Ad_Impression_revenue")
        assertEquals("0.006", impression.getString("value"))
        assertEquals("AdMob", impression.getString("adNetwork"))
        // The total reached 0.01: it went to analytics and was reset.
        assertEquals(0.01, params("Total_Ads_Revenue_001").getString("value")!!.toDouble(), 1e-9)
        // 0.004 + 0.006 = 0.01, so the sum was reported and set back to 0.0.
        assertEquals("0.0", prefs.getString("rozy_total_ad_value", ""))
        // The own log goes out, or waits in the upload queue, with the raw micros and the trigger.
        val ownLog = { (BackendServer.logs + EventLogger.queue.map { "$it" }).any { "\"campion\":6000" in it && "\"timex\":\"Connect\"" in it } }
        // Polls for up to 10 s, then asserts, since this runUntil doesn't.
        runUntil(ownLog)
        assertTrue(ownLog())
    }

    @Test
    fun anExpiredAdIsDroppedBeforeShowing() {
        AdPosition.Inter_1.load()
        AndroidHost.run(500)
        // Ages the one loaded ad by the timeout in milliseconds plus 1 ms, just past the limit: a
        // 60 s timeout moves it back 60,001 ms.
        AdPosition.Inter_1.slot.loadedAds.single().timestamp -= AppConfig.timeout * 1000L + 1
        show(AdPosition.Inter_1, AdEvent.Connect)
        assertEquals(0, shown)
        assertEquals(1, finished)
        // The ad is dropped before its start event, the caller still continues, and the slot is
        // left empty.
        assertFalse("rozy_start_3" in events)
        assertTrue(AdPosition.Inter_1.slot.loadedAds.isEmpty())
    }
}
