/*
 * Suspends until the job currently tracked for AdPosition.Inter_2 finishes, or returns at once
 * when there is none.
 */
package app.ui

import app.ads.AdPosition

suspend fun awaitAdJob() {
    val adJob = AdPosition.Inter_2.currentJob()
    adJob?.join()
}
