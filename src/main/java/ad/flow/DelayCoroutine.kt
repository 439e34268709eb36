/*
 * Suspends the calling coroutine for 3000 milliseconds without blocking the thread.
 */
package ad.flow

import kotlinx.coroutines.delay

/** 延迟 3 秒。 */
internal suspend fun delayCoroutine() {
    delay(3000)
}
