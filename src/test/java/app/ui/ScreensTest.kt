/*
 * Checks the settings, language, location, privacy and FAQ screens by starting each activity under
 * Robolectric and reading the Compose semantics tree, the activities the app starts, toasts and
 * the events given to Firebase.analytics. open() is the one way in: it builds the activity, waits
 * for Compose to settle, clears the start requests the app makes when a screen comes to the front,
 * and records the controller so that close() can take it through destroy. reset() runs before
 * anything is composed; it re-arms the shared Compose dispatcher and puts back the default
 * language and an empty event list, both of which the assertions rely on. Texts are compared as
 * whole ordered lists.
 */
package app.ui

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.core.os.LocaleListCompat
import app.ads2.AppHelper
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import dark.kash.master.blockvpn.R
import fia.cirao.ijo.app.AndroidHost
import fia.cirao.ijo.app.App
import fia.cirao.ijo.app.activity.LanguageActivity
import fia.cirao.ijo.app.activity.LocationActivity
import fia.cirao.ijo.app.activity.MainActivity
import fia.cirao.ijo.app.activity.PrivacyActivity
import fia.cirao.ijo.app.activity.QuestionActivity
import fia.cirao.ijo.app.activity.SettingActivity
import fonc.ifba.aocgp.core.database.PrivateDatabase
import fonc.ifba.vpn.core.preference.DataStore
import androidx.room.RoomDatabase
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/** Issue 11: the settings, language, location, privacy and FAQ screens, run from their activities. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
class ScreensTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun servers() = AndroidHost.startServers()
    }

    /**
     * An empty rule, because Robolectric builds the activities; the rule only reaches what they
     * compose.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * A getter, so every use reads the application Robolectric holds at that moment.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Every screen still live; tests that close one early take it out of this list, so close()
     * does not destroy it a second time.
     */
    private val opened = ArrayList<ActivityController<*>>()

    @Before
    fun reset() {
        AndroidHost.rearmComposeDispatcher()
        // With the stored pick removed and the app locales emptied, every test starts in the
        // default language, English, which the tick check and the string comparisons assume.
        AppHelper.prefs?.edit()?.remove("rozy_app_current_language")?.commit()
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.getEmptyLocaleList())
        Firebase.analytics.events.clear()
    }

    @After
    fun close() = opened.forEach { it.pause().stop().destroy() }

    private fun <T : Activity> open(type: Class<T>): T {
        val controller = Robolectric.buildActivity(type).setup()
        opened += controller
        // The first composition may still be pending when setup returns, so the screen is read
        // only after Compose is idle.
        compose.waitForIdle()
        // App.onActivityStarted asks for LaunchActivity when a screen comes to the foreground.
        shadowOf(app).clearNextStartedActivities()
        return controller.get()
    }

    /**
     * Looks a string up by its resource name; an unknown name gives id 0, and getString then
     * throws, so a misspelled name fails the test at once.
     */
    private fun string(name: String) = app.getString(app.resources.getIdentifier(name, "string", app.packageName))

    /**
     * Reads every Text value from the unmerged tree, in node order, so labels inside a merged row
     * each count on their own, and a node with several values adds all of them.
     */
    private fun texts() =
        compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text), useUnmergedTree = true)
            .fetchSemanticsNodes().flatMap { node -> node.config[SemanticsProperties.Text].map { it.text } }

    private fun click(text: String) {
        compose.onNodeWithText(text).performClick()
        compose.waitForIdle()
    }

    /**
     * Each call takes the next recorded start request out of the list; it gives null once none are
     * left.
     */
    private fun nextStarted() = shadowOf(app).nextStartedActivity

    private fun logged(name: String) = Firebase.analytics.events.filter { it.first == name }

    @Test
    fun settingsShowsSevenRowsInOrder() {
        open(SettingActivity::class.java)
        val rows = listOf("language", "location_check", "feedback", "privacy_policy", "rate_us", "share", "faq")
        // The title comes first, then the seven rows in this fixed order.
        assertEquals(listOf(string("setting")) + rows.map(::string), texts())
    }

    @Test
    fun settingsRowsOpenTheirScreens() {
        open(SettingActivity::class.java)
        // Each click's start request is taken right away, so the next row's check sees only its
        // own.
        for ((row, screen) in listOf(
            "language" to LanguageActivity::class.java, "location_check" to LocationActivity::class.java,
            "faq" to QuestionActivity::class.java, "privacy_policy" to PrivacyActivity::class.java,
        )) {
            click(string(row))
            assertEquals(row, screen.name, nextStarted()?.component?.className)
        }
        // The expected list holds that the language row logs nothing starting with rozy_set_,
        // while location, FAQ and privacy each log once, in the order clicked.
        assertEquals(listOf("rozy_set_location", "rozy_FAQ", "rozy_set_privcy"),
            Firebase.analytics.events.map { it.first }.filter { it.startsWith("rozy_set_") || it == "rozy_FAQ" })
    }

    @Test
    fun feedbackOpensMailToFeedbackAddress() {
        val mail = ComponentName("mail.app", "mail.app.Compose")
        // With an activity that accepts SENDTO for the mailto scheme, the package manager can
        // resolve the feedback intent; without it the app shows a toast instead, as the next test
        // checks.
        shadowOf(app.packageManager).addActivityIfNotPresent(mail)
        shadowOf(app.packageManager).addIntentFilterForActivity(mail,
            IntentFilter(Intent.ACTION_SENDTO).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("mailto") })
        open(SettingActivity::class.java)
        click(string("feedback"))
        val sent = nextStarted()
        assertEquals(Intent.ACTION_SENDTO, sent.action)
        assertEquals("mailto", sent.data?.scheme)
        assertEquals(listOf("feedback@mail.example"), sent.getStringArrayExtra(Intent.EXTRA_EMAIL)?.toList())
        assertEquals(1, logged("rozy_set_feedback").size)
    }

    @Test
    fun feedbackWithoutMailAppShowsToast() {
        open(SettingActivity::class.java)
        click(string("feedback"))
        // With nothing to handle mailto, no activity is started, and the toast carries the
        // email_not_found text.
        assertNull(nextStarted())
        assertEquals(string("email_not_found"), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun shareOpensChooserWithStoreLink() {
        open(SettingActivity::class.java)
        click(string("share"))
        val chooser = nextStarted()
        // Share goes through a chooser whose inner SEND intent carries the store listing for the
        // app's own package name as plain text.
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val shared = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, shared.action)
        assertEquals("text/plain", shared.type)
        assertEquals("https://play.google.com/store/apps/details?id=${app.packageName}&pli=1",
            shared.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun rateUsOpensRateSheet() {
        open(SettingActivity::class.java)
        // The rate sheet is composed only after the tap, so its can_rate text must be missing
        // before it.
        assertTrue(string("can_rate") !in texts())
        click(string("rate_us"))
        assertTrue(string("can_rate") in texts())
        assertEquals(1, logged("rozy_set_rate").size)
    }

    @Test
    fun languageScreenListsTenWithCurrentTicked() {
        val screen = open(LanguageActivity::class.java)
        val names = listOf("English", "Deutsch", "Français", "Português", "عربي", "Italiano", "Español",
            "แบบไทย", "हिंदी", "bahasa Indonesia")
        assertEquals(listOf(string("language")) + names, texts())
        // The tick is the image at each row's end: English (the default) differs from the rest.
        val window = screen.window.decorView
        val picture = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)
        window.draw(Canvas(picture))
        val density = app.resources.displayMetrics.density
        val ticks = names.map { name ->
            val row = compose.onNodeWithText(name).fetchSemanticsNode().boundsInWindow
            picture.getPixel((row.right - 23 * density).toInt(), row.center.y.toInt())
        }
        // The ticked English must differ from the others, and the other nine must all show the
        // same pixel.
        assertNotEquals(ticks[0], ticks[1])
        assertEquals(List(9) { ticks[1] }, ticks.drop(1))
    }

    @Test
    fun pickingLanguageStoresAppliesAndReturnsHome() {
        // The screens that the pick finishes are the live ones: a destroyed screen is let go.
        val earlier = open(SettingActivity::class.java)
        // The settings screen is opened and destroyed first, and must be gone from
        // App.createdActivities, so the pick below can finish only screens that are still live.
        opened.removeLast().pause().stop().destroy()
        assertTrue(earlier !in (app as App).createdActivities)
        val screen = open(LanguageActivity::class.java)
        click("Deutsch")
        // The pick is stored as JSON with the language code under "code", "de" for Deutsch, and
        // the same tag is applied as the app locale.
        val stored = JSONObject(AppHelper.prefs!!.getString("rozy_app_current_language", "")!!)
        assertEquals("de", stored.getString("code"))
        assertEquals("de", AppCompatDelegate.getApplicationLocales().toLanguageTags())
        assertTrue(screen.isFinishing)
        // The app may start several activities along the way; the sequence reads start requests
        // until the first null, and the last one must be the home screen.
        assertEquals(MainActivity::class.java.name, generateSequence { nextStarted() }.last().component?.className)
    }

    @Test
    fun locationShowsCachedIpInfo() {
        // The cached info is a JSON string under device_ip_info; the screen shows it as four label
        // and value pairs in the order ip, city, region, country.
        DataStore.storage.putString("device_ip_info",
            JSONObject().put("ip", "10.1.2.3").put("city", "Oslo").put("region", "Oslo County").put("country", "NO").toString())
        open(LocationActivity::class.java)
        assertEquals(listOf(string("location_check"), "IP", "10.1.2.3", "City", "Oslo", "Region", "Oslo County", "Country", "NO"),
            texts())
    }

    @Test
    fun locationWithoutCachedInfoShowsBlankValues() {
        // No store call removes a key: delete the row the way Room would, by its key.
        val lazyDb = PrivateDatabase::class.java.getDeclaredField("instance\$delegate").apply { isAccessible = true }
        ((lazyDb.get(null) as Lazy<*>).value as RoomDatabase).openHelper.writableDatabase
            .delete("KeyValuePair", "`key` = ?", arrayOf("device_ip_info"))
        assertNull(DataStore.storage.getString("device_ip_info"))
        open(LocationActivity::class.java)
        // Missing info gives empty values, not missing rows, so the four labels still show.
        assertEquals(listOf(string("location_check"), "IP", "", "City", "", "Region", "", "Country", ""), texts())
    }

    @Test
    fun privacyShowsTitleAndText() {
        open(PrivacyActivity::class.java)
        // The privacy text is 39 separate strings, each its own text node, in numeric order.
        assertEquals(listOf(string("privacy_policy")) + (1..39).map { string("privacy_content_$it") }, texts())
    }

    @Test
    fun faqListsTwelveAndTapExpandsAndLogs() {
        open(QuestionActivity::class.java)
        // Each title carries a "Q<n>. " prefix, so the click below must use the prefixed text.
        assertEquals(listOf(string("faq")) + (1..12).map { "Q$it. " + string("faq_title_$it") }, texts())
        click("Q3. " + string("faq_title_3"))
        // Only the tapped answer is shown, and the logged event carries the question number as the
        // string "3" under the FAQ key.
        assertTrue(string("faq_answer_3") in texts())
        assertTrue(string("faq_answer_2") !in texts())
        assertEquals(listOf("3"), logged("rozy_FAQ_detail").map { it.second?.getString("FAQ") })
    }

    @Test
    fun backArrowAndSystemBackFinishEachScreen() {
        val screens = listOf(SettingActivity::class.java, LanguageActivity::class.java, LocationActivity::class.java,
            PrivacyActivity::class.java, QuestionActivity::class.java)
        for (screen in screens) {
            val shown = open(screen)
            // The title row's back arrow is the screen's first image.
            compose.onAllNodesWithContentDescription("").onFirst().performClick()
            assertTrue("${screen.simpleName} arrow", shown.isFinishing)
            // The finished screen is destroyed and taken off the list before the same screen is
            // opened again, so the system-back check runs on a new instance.
            opened.removeLast().pause().stop().destroy()
            val again = open(screen)
            again.onBackPressedDispatcher.onBackPressed()
            // Idling the main looper lets the finish started by the back callback happen before
            // the check.
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue("${screen.simpleName} back", again.isFinishing)
            opened.removeLast().pause().stop().destroy()
        }
    }
}
