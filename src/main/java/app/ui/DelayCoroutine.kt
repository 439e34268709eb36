/*
 * Suspends the calling coroutine for 2918 milliseconds without blocking its thread.
 */
package app.ui

import kotlinx.coroutines.delay

suspend fun delayCall() {
    delay(2918)
}
