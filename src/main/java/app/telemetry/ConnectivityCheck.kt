/*
 * Probes internet reachability with a GET to a public site, making up to two attempts. It then
 * logs a success or failure event, each with its own MultiActionLambda.
 */
package app.telemetry

import app.admin.ContentFetchLambda
import app.ui.MultiActionLambda
import fia.cirao.ijo.app.logger.EventLogger
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull
import okhttp3.Request
import okhttp3.Response

object ConnectivityCheck {
    /**
     * This lets callers write ConnectivityCheck() instead of calling run.
     */
    suspend operator fun invoke() = run()

    suspend fun run() {
        val r = Request.Builder().url("https://www.google.com").method("GET", null).build()

        // Up to two attempts, with a short pause after a failed first one
        var res: Response? = null
        for (attempt in 1 until 3) {
            res = withTimeoutOrNull(60_000L) {
                ContentFetchLambda.run(r)
            }
            // Only the status code is needed, so the response is closed at once. The code is still
            // readable after closing.
            res?.close()
            if (res != null && res.code == 200) break
            if (attempt != 2) delay(2_941L)
        }

        if (res != null && res.code == 200) {
            EventLogger.logEvent("sample_network1", action = MultiActionLambda(7))
        } else {
            EventLogger.logEvent("sample_network0", action = MultiActionLambda(8))
        }
    }
}
