/*
 * Drives the event logger end to end under Robolectric, with the backend server answering log
 * posts and Firebase.analytics keeping the events it is given. Each test starts from an empty
 * queue with the app's own jobs stopped. It then either parks the flush loop by putting an idle
 * Job in EventLogger.flushJob, so events stay queued, or clears that field, so the next post that
 * gets through starts the real loop. The tests watch the queue or BackendServer.logs while
 * AndroidHost.run advances the main looper, so the order in which they set and clear flushJob
 * decides what they can see.
 */
package app.telemetry

import app.ui.IndexedLambda
import app.vpn.AppUtils
import backend.BackendServer
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import fia.cirao.ijo.app.AndroidHost
import fia.cirao.ijo.app.activity.MainActivity
import fia.cirao.ijo.app.activity.SettingActivity
import fia.cirao.ijo.app.logger.EventLogger
import kotlinx.coroutines.Job
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Issue 8: events to analytics and to the own server's log endpoint, queued and sent in batches. */
@RunWith(RobolectricTestRunner::class)
class TelemetryTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun servers() = AndroidHost.startServers()

        /**
         * The exact entry the home screen queues; the heartbeat test looks for it whole in the
         * queue and then inside a batch body, so any change to its form fails that test.
         */
        const val HEARTBEAT = """{"opel":"thug"}-->session"""
    }

    @Before
    fun reset() {
        // A status left here by an earlier test, such as the 500 the failing-post test sets, would
        // make every post of the next test fail.
        BackendServer.status.clear()
        Firebase.analytics.events.clear()
        // The start-up's own posts, a flush loop and its batch jobs would otherwise send (and so
        // take out of the queue) what a test queues.
        AndroidHost.stopAppJobs()
        // Clearing the field after the jobs have ended lets the first successful post of this test
        // start a fresh loop.
        EventLogger.flushJob = null
        EventLogger.queue.clear()
    }

    @After
    fun close() {
        // Cancels whatever the test left in flushJob, a running loop or the parked Job, so nothing
        // from this test keeps sending into the next one.
        EventLogger.flushJob?.cancel()
        BackendServer.status.clear()
    }

    /**
     * Matches on the "opel" pair rather than the whole entry, so an entry is found whatever other
     * fields it carries; it copies the queue first because the flush loop takes entries out while
     * the test polls.
     */
    private fun queued(name: String) = EventLogger.queue.toList().firstOrNull { "\"opel\":\"$name\"" in it.toString() }

    /**
     * Bounded by wall-clock time, not looper time: runUntil(5_000) gives up after about five real
     * seconds, however many 100 ms looper steps fit into them, and the final assert turns that
     * timeout into a failure.
     */
    private fun runUntil(limitMs: Long, done: () -> Boolean) {
        val end = System.currentTimeMillis() + limitMs
        while (!done() && System.currentTimeMillis() < end) AndroidHost.run(100)
        assertTrue("still waiting after $limitMs ms", done())
    }

    // While the flush loop runs, events wait in the queue for its next batch.
    private fun holdInQueue() {
        // A new Job is active and never completes, so the logger takes the loop as running and
        // only queues, while nothing actually sends.
        EventLogger.flushJob = Job()
    }

    @Test
    fun anEventForAllReachesAnalyticsAndTheQueueAndAnHttpEventOnlyTheQueue() {
        holdInQueue()
        // The settings screen logs rozy_setting (All); every screen logs session_start (Http).
        Robolectric.buildActivity(SettingActivity::class.java).setup()
        // These params put "not available" under the log key, both in the analytics bundle and in
        // the queued entry's "entice" object, as the asserts below check.
        EventLogger.logEvent("rozy_link1_log", params = IndexedLambda(2))
        runUntil(5_000) { queued("rozy_setting") != null && queued("session_start") != null && queued("rozy_link1_log") != null }

        val names = Firebase.analytics.events.map { it.first }
        assertTrue("rozy_setting" in names)
        // session_start is Http only, so it must be queued but must never reach analytics.
        assertFalse("session_start" in names)
        assertEquals("not available", Firebase.analytics.events.first { it.first == "rozy_link1_log" }.second!!.getString("log"))
        assertEquals("""{"opel":"rozy_link1_log","entice":{"log":"not available"}}""", queued("rozy_link1_log"))
        assertEquals("""{"opel":"session_start"}""", queued("session_start"))
    }

    @Test
    fun aPostThatGetsThroughCarriesTheBaseFieldsAndStartsTheBatches() {
        holdInQueue()
        repeat(30) { EventLogger.logEvent("rozy_batch_$it", AnalyticsProvider.Http) }
        runUntil(5_000) { (0 until 30).all { queued("rozy_batch_$it") != null } }
        // Only the posts made from here on are inspected, and dropping the parked Job on the next
        // line lets the direct post start the real loop.
        BackendServer.logs.clear()
        EventLogger.flushJob = null

        EventLogger.logEvent("rozy_direct", AnalyticsProvider.Http)
        // The first post that gets 200 starts the flush loop, which sends the queue at once, at
        // most 24 a batch.
        runUntil(10_000) { (0 until 30).none { queued("rozy_batch_$it") != null } }

        // Single posts are JSON objects and batches are JSON arrays, which is how the two kinds of
        // body are told apart here.
        val direct = BackendServer.logs.toList().filter { it.startsWith("{") }.map(::JSONObject)
        assertTrue(direct.isNotEmpty())
        direct.forEach {
            assertEquals("en_US", it.getString("canoeist"))
            assertEquals(AppUtils.getOrCreateAppId(), it.getString("covenant"))
            assertEquals("dark.kash.master.blockvpn", it.getString("winfield"))
        }
        val batches = BackendServer.logs.toList().filter { it.startsWith("[") && "rozy_batch_" in it }
        // Thirty events at no more than 24 a batch need at least two batches, and each event must
        // sit in exactly one of them, so none is sent twice or lost.
        assertTrue(batches.size >= 2)
        (0 until 30).forEach { n -> assertEquals(1, batches.count { "\"rozy_batch_$n\"" in it }) }
        // The loop keeps running after the queue is empty.
        assertTrue(EventLogger.flushJob!!.isActive)
    }

    @Test
    fun aPostThatFailsTwiceIsQueuedWithItsBaseFields() {
        // The log endpoint now answers 500, so both attempts of the next post fail.
        BackendServer.status[BackendServer.LOGS] = 500
        // A post that got through just before would have started the flush loop: stop it again.
        AndroidHost.run(300)
        EventLogger.flushJob?.cancel()
        EventLogger.flushJob = null
        EventLogger.logEvent("rozy_refused", AnalyticsProvider.Http)
        // Two attempts, 10 s apart, then the payload joins the queue.
        runUntil(30_000) { queued("rozy_refused") != null }

        // The queued entry already carries the base field, so what joins the queue is the whole
        // payload, not only the event.
        assertEquals("en_US", JSONObject(queued("rozy_refused").toString()).getString("canoeist"))
        // A failed post must not start the flush loop.
        assertTrue(EventLogger.flushJob?.isActive != true)
    }

    @Test
    fun theHeartbeatOfTheHomeScreenGoesOutInItsFixedForm() {
        holdInQueue()
        val home = Robolectric.buildActivity(MainActivity::class.java).setup()
        runUntil(5_000) { HEARTBEAT in EventLogger.queue.toList() }
        // Once the heartbeat is queued, the parked Job is dropped and the logs cleared, so the
        // direct post below starts the loop and the heartbeat can only turn up in a fresh batch.
        EventLogger.flushJob = null
        BackendServer.logs.clear()

        EventLogger.logEvent("rozy_direct", AnalyticsProvider.Http)
        runUntil(10_000) { BackendServer.logs.toList().any { it.startsWith("[") && HEARTBEAT in it } }
        // Takes the home screen through to destroy so that it does not stay alive into later
        // tests.
        home.pause().stop().destroy()
    }
}
