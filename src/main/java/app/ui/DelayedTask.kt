/*
 * Suspends the calling coroutine for 2949 milliseconds and does nothing else.
 */
package app.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class DelayedTask : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        delay(2949L)
    }
}
