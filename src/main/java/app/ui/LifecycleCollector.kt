/*
 * Logs an event each time the main activity resumes, except for the resume that follows a
 * permission request.
 */
package app.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import fia.cirao.ijo.app.activity.MainActivity
import fia.cirao.ijo.app.logger.EventLogger
import kotlinx.coroutines.delay

suspend fun lifecycleCollector(activity: MainActivity) {
    // repeatOnLifecycle suspends until the activity is destroyed; it restarts the block on each
    // entry to RESUMED and cancels it when the state drops below.
    activity.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        delay(102L)
        if (activity.awaitResumed()) {
            if (activity.permissionRequested) {
                // Clearing the flag here means only one resume is skipped per request.
                activity.permissionRequested = false
                return@repeatOnLifecycle
            }
            EventLogger.logSimpleEvent("rozy_1")
        }
    }
}
