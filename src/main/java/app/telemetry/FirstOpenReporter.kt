/*
 * Logs first_open through the Http provider five times, ten seconds apart.
 */
package app.telemetry

import fia.cirao.ijo.app.logger.EventLogger
import kotlinx.coroutines.delay

class FirstOpenReporter {
    companion object {
        suspend fun collectFirstOpen() = FirstOpenReporter()()
    }

    suspend operator fun invoke() {
        repeat(5) {
            EventLogger.logEvent("first_open", AnalyticsProvider.Http)
            // There is no wait after the last pass (index 4), so the call ends after four delays,
            // about 40 s.
            if (it != 5 - 1) {
                delay(10_000)
            }
        }
    }
}
