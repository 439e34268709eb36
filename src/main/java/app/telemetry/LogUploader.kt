/*
 * Posts one payload to the log endpoint and, if it gets a 200, makes sure a once-a-minute flush
 * loop over EventLogger.queue is running; otherwise it queues the payload. Each send makes up to
 * two attempts with a 60 s cap. Each tick of the loop starts a batch pass that holds
 * EventLogger.lock while it posts chunks of the queue. Enqueues take the same lock, so they wait
 * for any running pass.
 */
package app.telemetry

import app.vpn.AppScopeHolder
import app.vpn.AppUtils
import fia.cirao.ijo.app.logger.EventLogger
import java.util.concurrent.ThreadLocalRandom
import kotlin.random.asKotlinRandom
import kotlin.random.nextInt
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull
import net.enqueueAwait
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject

class LogUploader(private val tag: String, private val payload: JSONObject) {
    suspend operator fun invoke() {
        // The returned id is discarded, so only the call itself matters here.
        AppUtils.getOrCreateAppId()
        val request = Request.Builder()
            .url("https://logs.example/gurgle/chiffon")
            .method("POST", EventLogger.buildEvent(payload).toString().toRequestBody())
            .build()

        // up to two attempts, 10 s apart
        var res: Response? = null
        for (attempt in 0 until 2) {
            // A timeout gives null just as a failed call does, so both count as a failed attempt.
            res = withTimeoutOrNull(60000L) {
                runCatching { EventLogger.oneUiClient.newCall(request).enqueueAwait() }.getOrNull()
            }
            // Only the code is read, so the response is released at once.
            res?.close()
            if (res?.code == 200) break
            if (attempt != 1) delay(10000)
        }
        // res holds the last attempt, so a 200 on either attempt leads here.
        if (res?.code == 200) {
            val job = EventLogger.flushJob
            // Prevents a second loop from starting while one is still running.
            if (job == null || !job.isActive) {
                // once a minute, start sending queued events in batches
                EventLogger.flushJob = AppScopeHolder.getScope().launch {
                    while (isActive) {
                        // Each pass runs in its own coroutine, so slow sends don't hold up the 60
                        // s tick.
                        AppScopeHolder.getScope().launch {
                            EventLogger.lock.withLock {
                                // The size is drawn once per pass (for example 22) and reused for
                                // every chunk in that pass.
                                val size = ThreadLocalRandom.current().asKotlinRandom().nextInt(20..24)
                                var chunk = EventLogger.queue.take(size)
                                var requests = 0
                                // A success resets the count, so three failed chunks in a row end
                                // the pass (requests goes 1, 2, 3, then the condition fails).
                                while (chunk.isNotEmpty() && requests <= 2) {
                                    val r = Request.Builder()
                                        .url("https://logs.example/gurgle/chiffon")
                                        .method("POST", chunk.toString().toRequestBody())
                                        .build()
                                    var sent: Response? = null
                                    for (attempt in 0 until 2) {
                                        sent = withTimeoutOrNull(60000L) {
                                            runCatching { EventLogger.oneUiClient.newCall(r).enqueueAwait() }.getOrNull()
                                        }
                                        sent?.close()
                                        if (sent?.code == 200) break
                                        if (attempt != 1) delay(10000)
                                    }
                                    if (sent?.code == 200) {
                                        // Drops the sent items and then takes the next chunk from
                                        // the front.
                                        EventLogger.queue.removeAll(chunk)
                                        chunk = EventLogger.queue.take(size)
                                        requests = 0
                                    } else {
                                        requests += 1
                                        delay(10000)
                                    }
                                }
                            }
                        }
                        delay(60000)
                    }
                }
            }
        } else {
            // Queued under the lock, so the add waits for any batch pass in progress.
            AppScopeHolder.getScope().launch {
                EventLogger.lock.withLock { EventLogger.queue.add(payload) }
            }
        }
    }
}
