/*
 * Records the rozy_loading analytics event when run as a coroutine block.
 */
package app.ui

import fia.cirao.ijo.app.logger.EventLogger

import kotlinx.coroutines.CoroutineScope

class LoadingEventLogger : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        EventLogger.logEvent("rozy_loading")
    }

}
