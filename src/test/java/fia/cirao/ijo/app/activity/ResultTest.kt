/*
 * Tests ResultActivity, which shows the outcome of a connect or disconnect, along with its result
 * code and extras and the rate sheet on MainActivity. result sets NetClient.isConnected before
 * building the screen, and the screen shows the outcome that matches it. open records controllers
 * so that done or close can tear them down. idle runs only the main looper, so the VPN service
 * does not overwrite the connection state a test sets. The rate tests hand the result intent to
 * MainActivity's ActivityResultHandler by hand, as the home screen would receive it.
 */
package fia.cirao.ijo.app.activity

import akf.alah.cao.net.NetClient
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import androidx.activity.result.ActivityResult
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.isDialog
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import app.ads2.AppHelper
import app.ads2.ProxyServer
import app.ui.ActivityResultHandler
import app.vpn.ServerSelector
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.testing.FakeReviewManager
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import dark.kash.master.blockvpn.R
import fia.cirao.ijo.app.AndroidHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Issue 12: the result screen, its back and server-row results, and the rate sheet. */
@RunWith(RobolectricTestRunner::class)
class ResultTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun servers() = AndroidHost.startServers()
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Milliseconds in one day, 86,400,000.
     */
    private val day = 24 * 60 * 60 * 1000L
    private fun text(id: Int) = app.getString(id)
    /**
     * Clickable nodes inside a dialog, in tree order. Tests rely on the first one being the
     * sheet's close image.
     */
    private val sheetButtons get() = compose.onAllNodes(hasClickAction() and hasAnyAncestor(isDialog()))
    private val ok get() = compose.onNodeWithText(text(R.string.ok))

    // Picks a rating on the sheet's slider, which lies over its five stars (20 per star).
    private fun rate(stars: Int) = compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress))
        .performSemanticsAction(SemanticsActions.SetProgress) { it(stars * 20f) }
    /**
     * Counts clickable nodes outside any dialog, used to compare the connected and disconnected
     * layouts.
     */
    private fun screenButtons() = compose.onAllNodes(hasClickAction() and !hasAnyAncestor(isDialog())).fetchSemanticsNodes().size

    // Runs the main looper only: the VPN service is not served, so the connection state set here stands.
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    @Before
    fun reset() {
        AndroidHost.rearmComposeDispatcher()
        ServerSelector.selectedServer = ProxyServer("Japan", "Tokyo", "jpn", "127.0.0.5", "stand-in", "chacha20-ietf-poly1305", port = 18388)
        NetClient.reachable.set(true)
        // Six add-time ads watched: the add-time offer no longer opens by itself (a dialog left open
        // at the end of a test would keep Compose busy in the next one).
        AppHelper.prefs!!.edit().putBoolean("isRequestedNotification", true).putInt("rozy_add_time_10", 6).commit()
    }

    private val opened = ArrayList<ActivityController<*>>()

    private fun <A : Activity> open(type: Class<A>) = Robolectric.buildActivity(type).setup().also { opened += it }

    private fun done(controller: ActivityController<*>) {
        opened -= controller
        controller.pause().stop().destroy()
    }

    @After
    fun close() {
        opened.forEach { it.pause().stop().destroy() }
        // The connection flag is process-wide, so it is reset for the next test.
        NetClient.isConnected.set(false)
        // Lets Compose apply its last state writes before Robolectric clears the main looper.
        Snapshot.sendApplyNotifications()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun result(connected: Boolean): ActivityController<ResultActivity> {
        NetClient.isConnected.set(connected)
        val result = open(ResultActivity::class.java)
        compose.waitForIdle()
        return result
    }

    @Test
    fun resultScreenShowsTheConnectionOutcome() {
        // A count of zero lets the add-time offer open by itself with the connected screen.
        AppHelper.prefs!!.edit().putInt("rozy_add_time_10", 0).commit()
        val controller = result(true)
        val connected = controller.get()
        compose.onNodeWithText(text(R.string.connected_successfully)).assertExists()
        compose.onNodeWithText(text(R.string.safely)).assertExists()
        compose.onNodeWithText(ServerSelector.selectedServer.displayName).assertExists()
        val withRow = screenButtons()
        // The add-time offer opens with the screen; its close image dismisses it.
        compose.onNodeWithText(text(R.string.only_10_min)).assertExists()
        sheetButtons[0].performClick()
        compose.onNodeWithText(text(R.string.only_10_min)).assertDoesNotExist()
        assertFalse(connected.isBusy.value)
        // The first screen is destroyed before the second is built, so their nodes do not mix in
        // the Compose tree.
        done(controller)

        result(false)
        compose.onNodeWithText(text(R.string.disconnected_successfully)).assertExists()
        compose.onNodeWithText(text(R.string.danger)).assertExists()
        compose.onNodeWithText(text(R.string.only_10_min)).assertDoesNotExist()
        // The disconnected screen has two fewer clickable nodes than the connected one, measured
        // with the offer closed.
        assertEquals(withRow - 2, screenButtons())
        // reset never clears the event log, so this only checks that both names have appeared by
        // now.
        assertTrue(Firebase.analytics.events.map { it.first }.containsAll(listOf("rozy_re1", "rozy_re2")))
    }

    @Test
    fun serverRowChoicePassesResultOkBack() {
        val result = result(false).get()
        compose.onNodeWithText(ServerSelector.selectedServer.displayName).performClick()
        val started = shadowOf(result).nextStartedActivityForResult
        assertEquals(ServersActivity::class.java.name, started.intent.component!!.className)
        // receiveResult delivers RESULT_OK as if ServersActivity returned a choice. The result
        // screen then finishes and passes RESULT_OK on.
        shadowOf(result).receiveResult(started.intent, Activity.RESULT_OK, Intent())
        assertTrue(result.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(result).resultCode)
    }

    @Test
    fun backAsksHomeForTheRateSheetOnceThreeDaysAfterTheFirstOpen() {
        // A first open three days back is old enough for the rate request. With
        // rozy_showed_dialog_in_main false, the sheet has not been shown yet.
        AppHelper.prefs!!.edit().putLong("first_open_launch_time", System.currentTimeMillis() - 3 * day)
            .putBoolean("rozy_showed_dialog_in_main", false).commit()
        val controller = result(true)
        val result = controller.get()
        result.onBackPressedDispatcher.onBackPressed()
        idle()
        assertTrue(result.isFinishing)
        // Back finishes with result code 144 in both rate tests; only the showRateDialogInHome
        // extra differs.
        assertEquals(144, shadowOf(result).resultCode)
        val data = shadowOf(result).resultIntent
        assertTrue(data.getBooleanExtra("showRateDialogInHome", false))
        done(controller)

        NetClient.isConnected.set(false)
        val home = open(MainActivity::class.java)
        // The returned intent goes to MainActivity's result handler, which opens the rate sheet
        // and records that it has been shown.
        ActivityResultHandler(home.get(), 1).onActivityResult(ActivityResult(144, data))
        compose.onNodeWithText(text(R.string.can_rate)).assertExists()
        assertTrue(AppHelper.prefs!!.getBoolean("rozy_showed_dialog_in_main", false))
        // Setting showState to false closes the sheet, so no open dialog keeps Compose busy when
        // the home screen is destroyed.
        home.get().showState.value = false
        compose.waitForIdle()
        done(home)

        // Shown once: the next result asks for nothing.
        val again = result(true).get()
        again.onBackPressedDispatcher.onBackPressed()
        idle()
        assertFalse(shadowOf(again).resultIntent.hasExtra("showRateDialogInHome"))
    }

    @Test
    fun backBeforeThreeDaysAsksForNoRateSheet() {
        // One day since the first open is under the three days needed, so the extra is left out.
        AppHelper.prefs!!.edit().putLong("first_open_launch_time", System.currentTimeMillis() - day)
            .putBoolean("rozy_showed_dialog_in_main", false).commit()
        val result = result(true).get()
        result.onBackPressedDispatcher.onBackPressed()
        idle()
        assertEquals(144, shadowOf(result).resultCode)
        assertFalse(shadowOf(result).resultIntent.hasExtra("showRateDialogInHome"))
    }

    @Test
    fun rateSheetSendsLowRatingsToFeedbackAndHighOnesToReview() {
        // A mail activity that handles mailto SENDTO intents is registered, so the low-rating
        // feedback intent has somewhere to go.
        val mail = ComponentName("mail.app", "mail.app.Compose")
        shadowOf(app.packageManager).addActivityIfNotPresent(mail)
        shadowOf(app.packageManager).addIntentFilterForActivity(mail, IntentFilter(Intent.ACTION_SENDTO).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("mailto") })
        var reviews = 0
        // The fake review manager counts launches of the review flow, so the test can tell a
        // review request from a feedback mail.
        val reviewManager = object : FakeReviewManager(app) {
            override fun launchReviewFlow(activity: Activity, info: ReviewInfo): Task<Void> {
                reviews++
                return super.launchReviewFlow(activity, info)
            }
        }
        AppHelper.reviewManager = reviewManager
        // The review info is fetched up front and stored with the manager, so a high rating can
        // launch the flow at once.
        AppHelper.reviewInfo = reviewManager.requestReviewFlow().result
        val main = open(MainActivity::class.java).get()
        shadowOf(app).clearNextStartedActivities()

        main.showState.value = true
        // OK with no star chosen only shows the hit-a-star toast and leaves the sheet open.
        ok.performClick()
        assertEquals(text(R.string.hit_a_star), ShadowToast.getTextOfLatestToast())
        assertTrue(main.showState.value)

        // Two stars route to feedback: a SENDTO intent is started, and the sheet closes without a
        // review.
        rate(2)
        ok.performClick()
        assertEquals(Intent.ACTION_SENDTO, shadowOf(app).nextStartedActivity.action)
        assertFalse(main.showState.value)
        assertEquals(0, reviews)

        main.showState.value = true
        compose.waitForIdle()
        // Five stars launch the review flow, once.
        rate(5)
        ok.performClick()
        assertEquals(1, reviews)
        assertFalse(main.showState.value)

        main.showState.value = true
        compose.waitForIdle()
        // Its first button is the close image.
        sheetButtons[0].performClick()
        assertFalse(main.showState.value)
        // Closing with the close image starts nothing and requests no review.
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals(1, reviews)
    }
}
