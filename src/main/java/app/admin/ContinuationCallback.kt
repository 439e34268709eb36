/*
 * Bridges an OkHttp callback to a suspended coroutine, resuming it with the response on success
 * and with null on failure.
 */
package app.admin

import java.io.IOException
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class ContinuationCallback(
    private val continuation: CancellableContinuation<Response?>,
) : Callback {
    override fun onResponse(call: Call, response: Response) {
        // A cancelled coroutine will never read the response, so it is closed here to free its
        // connection.
        if (continuation.isActive) {
            continuation.resume(response)
        } else response.close()
    }

    override fun onFailure(call: Call, e: IOException) {
        if (continuation.isActive) {
            continuation.resume(null)
        }
    }
}
