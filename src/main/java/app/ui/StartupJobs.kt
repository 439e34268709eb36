/*
 * Launches delayCall and awaitAdJob concurrently in the scope, returning only the awaitAdJob job.
 */
package app.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class StartupJobs(private val scope: CoroutineScope) {

    fun run(): Job {
        scope.launch { delayCall() }
        return scope.launch { awaitAdJob() }
    }
}
