/*
 * Starts four child coroutines in the given scope and returns the Job of the last one only. The
 * other three are tracked solely through the scope, so a caller that waits on the scope waits for
 * all four.
 */
package app.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ScopedLaunchLambda(private val scope: CoroutineScope) {
    operator fun invoke(): Job {
        scope.launch {
            delayedCoroutine()
        }
        scope.launch { InterstitialAwaitLambda()() }
        scope.launch { RewardAwaitLambda()() }
        return scope.launch { LaunchAwaitLambda()() }
    }

}
