/*
 * Suspends until the interstitial position's current job completes; returns at once when none
 * exists.
 */
package app.ui

import app.ads.AdPosition

internal class InterstitialAwaitLambda {
    suspend operator fun invoke(): Unit {
        AdPosition.Inter.currentJob()?.join()
    }
}
