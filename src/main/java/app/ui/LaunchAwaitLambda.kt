package app.ui

import app.ads.AdPosition

internal class LaunchAwaitLambda {
    /**
     * Suspends until any running launch job completes; returns at once if none.
     */
    suspend operator fun invoke(): Unit {
        AdPosition.Launch.currentJob()?.join()
    }
}
