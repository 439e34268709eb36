package app.ui

import app.ads.AdPosition

internal class RewardAwaitLambda {
    /**
     * Suspends until any running reward job completes; returns at once if none.
     */
    suspend operator fun invoke(): Unit {
        AdPosition.Reward.currentJob()?.join()
    }
}
