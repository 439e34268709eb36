/*
 * Starts three sibling coroutines in the receiver scope and returns only the Job of the activity
 * status collector.
 */
package app.ui

import fia.cirao.ijo.app.activity.LaunchActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

fun CoroutineScope.LaunchTasks(activity: LaunchActivity): Job {
    launch(block = DelayedTask())
    launch(block = LoadingEventLogger())
    return launch(block = LaunchStatusCollector(activity))
}
