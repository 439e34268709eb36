package fia.cirao.ijo.app.activity

import akf.alah.cao.net.NetClient
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import androidx.activity.result.ActivityResult
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.ads2.AppHelper
import app.ads2.ProxyServer
import app.ui.ActivityResultHandler
import app.vpn.ServerSelector
import app.vpn.label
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
    private val day = 24 * 60 * 60 * 1000L
    private fun text(id: Int) = app.getString(id)
    private val sheetButtons get() = compose.onAllNodes(hasClickAction() and hasAnyAncestor(isDialog()))

    @Before
    fun reset() {
        ServerSelector.selectedServer = ProxyServer("Japan", "Tokyo", "jpn", "127.0.0.5", "stand-in", "chacha20-ietf-poly1305", port = 18388)
        NetClient.reachable.set(true)
        AppHelper.prefs!!.edit().putBoolean("isRequestedNotification", true).commit()
    }

    @After
    fun disconnect() = NetClient.isConnected.set(false)

    private fun result(connected: Boolean): ActivityController<ResultActivity> {
        NetClient.isConnected.set(connected)
        val result = Robolectric.buildActivity(ResultActivity::class.java).setup()
        compose.waitForIdle()
        return result
    }

    @Test
    fun resultScreenShowsTheConnectionOutcome() {
        val controller = result(true)
        val connected = controller.get()
        compose.onNodeWithText(text(R.string.connected_successfully)).assertExists()
        compose.onNodeWithText(text(R.string.safely)).assertExists()
        compose.onNodeWithText(ServerSelector.selectedServerState.label()).assertExists()
        val withRow = compose.onAllNodes(hasClickAction()).fetchSemanticsNodes().size
        // The add-time offer opens with the screen; OK starts the add-time ad.
        compose.onNodeWithText(text(R.string.only_10_min)).assertExists()
        compose.onNodeWithText(text(R.string.ok)).performClick()
        assertTrue(connected.isBusy.value)
        controller.pause().stop().destroy()

        result(false)
        compose.onNodeWithText(text(R.string.disconnected_successfully)).assertExists()
        compose.onNodeWithText(text(R.string.danger)).assertExists()
        compose.onNodeWithText(text(R.string.only_10_min)).assertDoesNotExist()
        assertEquals(withRow - 2, compose.onAllNodes(hasClickAction()).fetchSemanticsNodes().size)
        assertTrue(Firebase.analytics.events.map { it.first }.containsAll(listOf("rozy_re1", "rozy_re2")))
    }

    @Test
    fun serverRowChoicePassesResultOkBack() {
        val result = result(false).get()
        compose.onNodeWithText(ServerSelector.selectedServerState.label()).performClick()
        val started = shadowOf(result).nextStartedActivityForResult
        assertEquals(ServersActivity::class.java.name, started.intent.component!!.className)
        shadowOf(result).receiveResult(started.intent, Activity.RESULT_OK, Intent())
        assertTrue(result.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(result).resultCode)
    }

    @Test
    fun backAsksHomeForTheRateSheetOnceThreeDaysAfterTheFirstOpen() {
        AppHelper.prefs!!.edit().putLong("first_open_launch_time", System.currentTimeMillis() - 3 * day)
            .putBoolean("rozy_showed_dialog_in_main", false).commit()
        val controller = result(true)
        val result = controller.get()
        result.onBackPressedDispatcher.onBackPressed()
        AndroidHost.run(500)
        assertTrue(result.isFinishing)
        assertEquals(144, shadowOf(result).resultCode)
        val data = shadowOf(result).resultIntent
        assertTrue(data.getBooleanExtra("showRateDialogInHome", false))
        controller.pause().stop().destroy()

        NetClient.isConnected.set(false)
        val home = Robolectric.buildActivity(MainActivity::class.java).setup()
        ActivityResultHandler(home.get(), 1).onActivityResult(ActivityResult(144, data))
        compose.onNodeWithText(text(R.string.can_rate)).assertExists()
        assertTrue(AppHelper.prefs!!.getBoolean("rozy_showed_dialog_in_main", false))
        home.pause().stop().destroy()

        // Shown once: the next result asks for nothing.
        val again = result(true).get()
        again.onBackPressedDispatcher.onBackPressed()
        AndroidHost.run(500)
        assertFalse(shadowOf(again).resultIntent.hasExtra("showRateDialogInHome"))
    }

    @Test
    fun backBeforeThreeDaysAsksForNoRateSheet() {
        AppHelper.prefs!!.edit().putLong("first_open_launch_time", System.currentTimeMillis() - day)
            .putBoolean("rozy_showed_dialog_in_main", false).commit()
        val result = result(true).get()
        result.onBackPressedDispatcher.onBackPressed()
        AndroidHost.run(500)
        assertEquals(144, shadowOf(result).resultCode)
        assertFalse(shadowOf(result).resultIntent.hasExtra("showRateDialogInHome"))
    }

    @Test
    fun rateSheetSendsLowRatingsToFeedbackAndHighOnesToReview() {
        val mail = ComponentName("mail.app", "mail.app.Compose")
        shadowOf(app.packageManager).addActivityIfNotPresent(mail)
        shadowOf(app.packageManager).addIntentFilterForActivity(mail, IntentFilter(Intent.ACTION_SENDTO).apply { addDataScheme("mailto") })
        var reviews = 0
        val reviewManager = object : FakeReviewManager(app) {
            override fun launchReviewFlow(activity: Activity, info: ReviewInfo): Task<Void> {
                reviews++
                return super.launchReviewFlow(activity, info)
            }
        }
        AppHelper.reviewManager = reviewManager
        AppHelper.reviewInfo = reviewManager.requestReviewFlow().result
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(app).clearNextStartedActivities()

        // Buttons of the sheet: close, five stars, OK.
        main.showState.value = true
        compose.onNodeWithText(text(R.string.ok)).performClick()
        assertEquals(text(R.string.hit_a_star), ShadowToast.getTextOfLatestToast())
        assertTrue(main.showState.value)

        sheetButtons[2].performClick()
        sheetButtons[6].performClick()
        println("TOAST " + ShadowToast.getTextOfLatestToast() + " n=" + sheetButtons.fetchSemanticsNodes().size)
        assertEquals(Intent.ACTION_SENDTO, shadowOf(app).nextStartedActivity.action)
        assertFalse(main.showState.value)
        assertEquals(0, reviews)

        main.showState.value = true
        compose.waitForIdle()
        sheetButtons[5].performClick()
        sheetButtons[6].performClick()
        assertEquals(1, reviews)
        assertFalse(main.showState.value)

        main.showState.value = true
        compose.waitForIdle()
        sheetButtons[0].performClick()
        assertFalse(main.showState.value)
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals(1, reviews)
    }
}
