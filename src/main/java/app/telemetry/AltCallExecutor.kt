/*
 * Sends one request through AppHelper.oneClient and turns any thrown failure into a null response.
 */
package app.telemetry

import app.ads2.AppHelper
import net.enqueueAwait
import okhttp3.Request
import okhttp3.Response

class AltCallExecutor(private val request: Request) {
    suspend operator fun invoke(): Response? = runCatching { AppHelper.oneClient.newCall(request).enqueueAwait() }.getOrNull()
}
