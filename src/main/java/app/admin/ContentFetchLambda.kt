/*
 * Awaits a request on PullContentClient's shared client, turning any thrown exception into a null
 * response.
 */
package app.admin

import app.ads2.AppHelper
import fia.cirao.ijo.app.net.PullContentClient
import okhttp3.Request
import okhttp3.Response

object ContentFetchLambda {
    suspend fun run(r: Request): Response? = runCatching {
        AppHelper.enqueueAwait(PullContentClient.client.newCall(r))
    }.getOrNull()
}
