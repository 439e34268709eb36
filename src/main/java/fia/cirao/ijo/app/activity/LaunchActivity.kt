/*
 * Runs the launch screen. createBinding finds the ComposeView inside a FrameLayout root, and
 * setupContent shows LaunchScreenContent. Each onStart launches LaunchSequence in lifecycleScope
 * and keeps the Job so onStop can cancel it. onStart also records a cold or hot start event, saves
 * a first-open timestamp and records a one-time event once 24 hours have passed since it. finish
 * proceeds only while AppContext.isAlive reports this activity, and opens MainActivity first when
 * this activity is the task root.
 */
package fia.cirao.ijo.app.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.widget.FrameLayout
import androidx.activity.addCallback
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.edit
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import ui.binding.FrameComposeBinding
import app.ads2.AppHelper
import dark.kash.master.blockvpn.R
import fia.cirao.ijo.app.activity.base.BaseActivity
import fia.cirao.ijo.app.logger.EventLogger
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.ui.LaunchScreenContent
import app.ui.LaunchSequence
import app.AppContext
import app.vpn.TimeTracker

@SuppressLint("CustomSplashScreen")
class LaunchActivity : BaseActivity<FrameComposeBinding>() {

    var loadingJob: Job? = null
    val timeoutMillis = 10000
    val showState = mutableStateOf(false)

    override fun createBinding(): ViewBinding {
        val root = layoutInflater.inflate(R.layout.activity_launch, null, false)
        val composeView = ViewBindings.findChildViewById<ComposeView>(root, R.id.composeView)
            ?: throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(R.id.composeView)
            )
        return FrameComposeBinding(root as FrameLayout, composeView)
    }

    override fun handleIntent(intent: Intent?) {
        // The callback is empty, so while it is enabled the back press is consumed and does
        // nothing on this screen.
        onBackPressedDispatcher.addCallback {
        }
    }

    override fun setupContent(binding: ViewBinding) {
        binding as FrameComposeBinding
        binding.composeView.setContent {
            LaunchScreenContent(this)()
        }
    }

    override fun onStart() {
        super.onStart()

        loadingJob = lifecycleScope.launch {
            LaunchSequence(this@LaunchActivity)
        }

        // AppHelper.isColdStart marks a cold start. It is cleared here, so later starts in the same
        // process log the hot key.
        val eventKey = if (AppHelper.isColdStart) {
            // A null timer value counts as 0, so an unset timer also gets the 30-minute grant.
            val remaining = TimeTracker.getTimer().value ?: 0L

            if (remaining <= 0L) {
                // 30 * 60 * 1000 = 1,800,000 ms. It is saved to prefs and also pushed into the
                // live timer, so both hold the same value.
                val thirtyMinutesMs = 30 * 60 * 1000L
                AppHelper.prefs?.edit {
                    putLong("total_add_time", thirtyMinutesMs)
                }
                TimeTracker.getTimer().value = thirtyMinutesMs
            }
            AppHelper.isColdStart = false
            "rozy_cold"
        } else {
            "rozy_hot"
        }

        EventLogger.record(eventKey)

        val currentLaunchTime = AppHelper.prefs?.getLong("first_open_launch_time", 0L) ?: 0L
        // The timestamp is written only once; later starts read a nonzero value and keep the first
        // time.
        if (currentLaunchTime == 0L) {
            val now = System.currentTimeMillis()
            AppHelper.prefs?.edit {
                putLong("first_open_launch_time", now)
            }
        }

        val isSent = AppHelper.prefs?.getBoolean("is_send_24", false) == true
        if (!isSent) {
            val now = System.currentTimeMillis()
            // This reads the value written above. On the very first start it is about equal to
            // now, so the difference is near 0 and nothing is sent.
            val firstOpenTime = AppHelper.prefs?.getLong("first_open_launch_time", 0L) ?: 0L

            val twentyFourHoursMs = 24 * 60 * 60 * 1000L

            // Example: first open at T and a start at T + 25 h gives 25 h ≥ 24 h, so the event is
            // recorded; is_send_24 then blocks it on every later start.
            if (now - firstOpenTime >= twentyFourHoursMs) {
                EventLogger.record("rozy_loading_again")
                AppHelper.prefs?.edit {
                    putBoolean("is_send_24", true)
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Stops LaunchSequence when the screen leaves view; the next onStart launches a fresh one.
        loadingJob?.cancel()
    }

    override fun finish() {
        if (AppContext.isAlive(this)) {
            // As task root, finishing would leave no activity in the task, so MainActivity is
            // started before this one closes.
            if (isTaskRoot) {
                startActivity(Intent(this, MainActivity::class.java))
            }
            super.finish()
        }
    }
}
