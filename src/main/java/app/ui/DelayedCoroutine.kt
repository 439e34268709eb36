/*
 * Suspends the calling coroutine for 2890 milliseconds without blocking its thread.
 */
package app.ui

import kotlinx.coroutines.delay

suspend fun delayedCoroutine() {
    delay(2890L)
}
