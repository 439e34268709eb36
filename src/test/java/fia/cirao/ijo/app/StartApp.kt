/*
 * Drives the app as a launcher tap would: it starts LaunchActivity under Robolectric, then builds
 * whatever activity each screen starts next, saving a picture of each screen as it is replaced.
 * One loop shares the pending intent, the screen on show and two counters. Each pass advances the
 * host by 200 ms. It ends once MainActivity has been on show for 5 s in all, or after 180,000 ms
 * of wall-clock time.
 */
package fia.cirao.ijo.app

import android.app.Activity
import android.content.Intent
import fia.cirao.ijo.app.activity.LaunchActivity
import fia.cirao.ijo.app.activity.MainActivity
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (README): the app from its launcher under Robolectric, left to run its own
 * flow from LaunchActivity to MainActivity, with a picture of each screen under target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    companion object {
        @JvmStatic
        @BeforeClass
        fun servers() = AndroidHost.startServers()
    }

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        var next: Intent? = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClassName(app, LaunchActivity::class.java.name)
        var shown: Activity? = null
        var screens = 0
        var home = 0L
        val end = System.currentTimeMillis() + 180_000
        while (System.currentTimeMillis() < end && home < 5_000) {
            if (next != null) {
                // The outgoing screen is saved before the next one is built, and numbered by order
                // of appearance, so the first picture is 1-LaunchActivity.
                shown?.let { AndroidHost.save(it, "${++screens}-${it.javaClass.simpleName}") }
                val type = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
                shown = Robolectric.buildActivity(type, next).setup().get()
                println("Started ${type.simpleName}")
            }
            AndroidHost.run(200)
            if (shown is MainActivity) home += 200
            next = shadowOf(app).nextStartedActivity
            // An intent with no explicit component can only be resolved by other apps, so it is
            // logged and dropped, and the current screen stays on show.
            if (next != null && next.component == null) {
                println("Asked Android for ${next.action} ${next.data ?: ""}")
                next = null
            }
        }
        shown?.let { AndroidHost.save(it, "${++screens}-${it.javaClass.simpleName}") }
    }
}
