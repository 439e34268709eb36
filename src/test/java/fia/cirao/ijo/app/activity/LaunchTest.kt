/*
 * Checks the App class's cold start and the launch screen's path to MainActivity under
 * Robolectric, with the local servers started once for the class. Each test begins by resetting
 * process-wide state: the cold-start flag, the logged analytics events and the failing ad units.
 * Activities are opened through open, which records their controllers so that close can tear them
 * down, flush Compose snapshot writes and idle the main looper. Assertions read the shared
 * preferences, the Firebase event log and the intents Robolectric records as started.
 */
package fia.cirao.ijo.app.activity

import android.app.Activity
import android.app.NotificationManager
import android.os.Looper
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.text.TextLayoutResult
import app.ads.AdPosition
import app.ads2.AppHelper
import app.vpn.TimeTracker
import com.adjust.sdk.Adjust
import com.google.android.gms.ads.StandInAds
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import fia.cirao.ijo.app.AndroidHost
import fia.cirao.ijo.app.App
import java.util.Base64
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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
import org.robolectric.annotation.GraphicsMode

/** Issue 7: App.onCreate on a cold start, and the launch screen up to MainActivity. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun servers() = AndroidHost.startServers()
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    private val app get() = RuntimeEnvironment.getApplication() as App
    private val events get() = Firebase.analytics.events.map { it.first }
    /**
     * Ids of every ad unit of both launch positions, so that withoutALaunchAdItStillOpensMain can
     * make all of them fail.
     */
    private val launchUnits get() = AdPosition.Launch_1.units.map { it.id } + AdPosition.Launch_2.units.map { it.id }

    @Before
    fun reset() {
        AndroidHost.rearmComposeDispatcher()
        // Every test starts as a cold start. launchScreenShowsTheLaunchAdThenOpensMain relies on
        // this to see rozy_cold before its second open logs rozy_hot.
        AppHelper.isColdStart = true
        Firebase.analytics.events.clear()
        StandInAds.failingUnitIds.clear()
    }

    private val opened = ArrayList<ActivityController<*>>()

    private fun <A : Activity> open(type: Class<A>) = Robolectric.buildActivity(type).setup().also { opened += it }

    @After
    fun close() {
        opened.forEach { it.pause().stop().destroy() }
        // Lets Compose apply its last state writes before Robolectric clears the main looper.
        Snapshot.sendApplyNotifications()
        shadowOf(Looper.getMainLooper()).idle()
        StandInAds.failingUnitIds.clear()
        // Removing rozy_app_ads keeps the fetched unit list set in
        // coldStartRunsAppOnCreateToTheEnd from reaching later tests.
        Firebase.remoteConfig.settings.remove("rozy_app_ads")
    }

    @Test
    fun coldStartRunsAppOnCreateToTheEnd() {
        // Cleared preferences make this a first run, so onCreate writes the first-run flags and
        // logs rozy_firstAPP once.
        AppHelper.prefs!!.edit().clear().commit()
        app.onCreate()
        val channels = app.getSystemService(NotificationManager::class.java)!!.notificationChannels.associateBy { it.id }
        assertEquals(setOf("service-vpn", "service-proxy"), channels.keys)
        assertEquals(NotificationManager.IMPORTANCE_MIN, channels.getValue("service-vpn").importance)
        assertEquals(Locale.getDefault().country, AppHelper.prefs!!.getString("user_city", null))
        assertFalse(AppHelper.prefs!!.getBoolean("isFirstInApp", true))
        assertFalse(AppHelper.prefs!!.getBoolean("isFirstOpenApp", true))
        assertNotNull(AppHelper.reviewManager)
        assertNotNull(AdPosition.Launch_1.currentJob())
        assertEquals(app.getString(dark.kash.master.blockvpn.R.string.facebook_app_id), Adjust.config!!.facebookAppId)
        assertEquals(5.5, Adjust.config!!.delayStartSeconds!!, 0.0)
        assertTrue(Adjust.sessionCallbackParameters["customer_user_id"]!!.isNotEmpty())

        // Values fetched by remote config are read once its fetch completes.
        val ads = """{"Launch_1":[{"id":"fetched-unit","format":"open","priority":1}]}"""
        // The setting holds the ad JSON Base64-encoded. Idling the main looper lets the completed
        // fetch be parsed into Launch_1's units.
        Firebase.remoteConfig.settings.setProperty("rozy_app_ads", Base64.getEncoder().encodeToString(ads.toByteArray()))
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(listOf("fetched-unit"), AdPosition.Launch_1.units.map { it.id })

        // A second start is no first run: rozy_firstAPP stays logged once.
        app.onCreate()
        assertEquals(1, events.count { it == "rozy_firstAPP" })
    }

    @Test
    fun launchScreenShowsTheLaunchAdThenOpensMain() {
        // With zero stored add-time, opening the launch screen grants 1,800,000 ms (30 minutes) to
        // both the live timer and the stored total.
        AppHelper.prefs!!.edit().putLong("total_add_time", 0L).commit()
        TimeTracker.timer.value = 0L
        AdPosition.Launch_1.load()
        val launch = open(LaunchActivity::class.java).get()
        assertEquals(1_800_000L, TimeTracker.timer.value)
        assertEquals(1_800_000L, AppHelper.prefs!!.getLong("total_add_time", 0L))
        assertTrue("rozy_cold" in events)

        // Back is consumed while the launch ad is pending, so the screen does not finish.
        launch.onBackPressedDispatcher.onBackPressed()
        assertFalse(launch.isFinishing)

        // After 3.5 s the ad banner is on screen. Another 0.5 s ends the launch flow, which logs
        // rozy_start_1 and starts MainActivity.
        AndroidHost.run(3_500)
        // The banner's message is shown on its one line.
        val layouts = ArrayList<TextLayoutResult>()
        compose.onNodeWithText(app.getString(dark.kash.master.blockvpn.R.string.ad_is_coming_soon))
            .performSemanticsAction(SemanticsActions.GetTextLayoutResult) { it(layouts) }
        assertEquals(1, layouts.single().lineCount)
        AndroidHost.save(launch, "launch")
        AndroidHost.run(500)
        assertTrue("rozy_start_1" in events)
        assertTrue(launch.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(launch).nextStartedActivity.component!!.className)

        // Later starts in the same process are hot starts.
        open(LaunchActivity::class.java)
        assertTrue("rozy_hot" in events)
    }

    @Test
    fun withoutALaunchAdItStillOpensMain() {
        // Every launch unit is made to fail and both pools are emptied, so no ad is cached and
        // none can be loaded.
        StandInAds.failingUnitIds.addAll(launchUnits)
        AdPosition.Launch_1.pool.items.clear()
        AdPosition.Launch_2.pool.items.clear()
        AdPosition.Launch_1.load()
        val launch = open(LaunchActivity::class.java).get()
        AndroidHost.run(4_000)
        // The flow does not wait on an ad that never loads: within 4 s it gives up, shows nothing
        // and still starts MainActivity.
        assertFalse(launch.showState.value)
        assertFalse("rozy_start_1" in events)
        assertEquals(MainActivity::class.java.name, shadowOf(launch).nextStartedActivity.component!!.className)
    }

    @Test
    fun returningFromTheBackgroundShowsTheLaunchScreen() {
        val main = open(MainActivity::class.java)
        // Starts recorded while MainActivity opened are cleared, so the next one read is the one
        // the restart caused.
        shadowOf(app).clearNextStartedActivities()
        main.pause().stop()
        main.restart().start()
        assertEquals(LaunchActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        main.resume()
    }
}
