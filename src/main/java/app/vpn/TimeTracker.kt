/*
 * Owns the shared remaining-time LiveData and a persisted total_add_time counter. addTime moves
 * both by the same delta, so the watchdog's negative deltas shrink both. The stored total starts
 * from 1800000 ms when absent, and a null timer value counts as 0.
 */
package app.vpn

import androidx.core.content.edit
import androidx.lifecycle.MutableLiveData
import app.ads2.AppHelper
import app.connect.ConnectResultHandler
import kotlin.math.ceil

object TimeTracker {

    // Holds the user's remaining time in milliseconds
    @JvmStatic
    @get:JvmName("current")
    @Suppress("UNCHECKED_CAST")
    val timer by lazy { ConnectResultHandler(4).invoke() as MutableLiveData<Long> }
    /**
     * Returns the same lazy instance as timer; ConnectResultHandler(4) runs only on first access.
     */
    fun getTimer() = timer

    // Adds extra time to timer and stores it in SharedPreferences
    @JvmStatic
    @JvmName("addExtraTime")
    fun addTime(timer: MutableLiveData<Long>, time: Long) {
        // Read current total added time from prefs, default to 30 min (1800000 ms)
        val totalTime = AppHelper.prefs?.getLong(
            "total_add_time",
            1800000L
        ) ?: 1800000L
        // Save updated total
        AppHelper.prefs?.edit { putLong("total_add_time", totalTime + time) }
        // Update LiveData
        timer.value = (timer.value ?: 0L) + time
    }

    // Compute the elapsed seconds (rounded up) from a given millisecond-based start timestamp
    @JvmStatic
    fun elapsedSeconds(timeMillis: Long): String {
        // A start 1500 ms ago gives 1.5, which ceil rounds to "2". A start 500 ms in the future
        // gives -0.5, which becomes "0".
        val seconds = (System.currentTimeMillis() - timeMillis) / 1000f
        return ceil(seconds).toInt().toString()
    }
}
