/*
 * Shows a long toast with the limit_region message and waits three seconds so it can be read. It
 * then finishes and removes every app task and ends the process with status 0. If ActivityManager
 * is unavailable, the task loop is skipped but the process still exits.
 */
package app.ui

import android.app.ActivityManager
import android.widget.Toast

import androidx.core.content.ContextCompat

import dark.kash.master.blockvpn.R

import fia.cirao.ijo.app.activity.MainActivity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

import kotlin.system.exitProcess

class ExitAppTask(private val activity: MainActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val toast = Toast.makeText(activity, activity.getString(R.string.limit_region), Toast.LENGTH_LONG)
        toast.show()
        delay(3000L)
        val manager = ContextCompat.getSystemService(activity, ActivityManager::class.java)
        if (manager != null) {
            for (task in manager.appTasks) {
                task.finishAndRemoveTask()
            }
        }
        exitProcess(0)
    }
}
