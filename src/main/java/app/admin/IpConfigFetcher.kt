/*
 * Posts an empty request to a fixed config endpoint and logs one event before the call and another
 * for the outcome. On a 200 reply, the body goes through AppUtils.decryptConfig, is saved as JSON
 * in the app prefs under ip_config, and then PingUtils starts its loop.
 */
package app.admin

import app.ads2.AppHelper
import app.ads3.PingUtils
import app.vpn.AppUtils
import fia.cirao.ijo.app.logger.EventLogger
import fia.cirao.ijo.app.net.IpClient
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject

object IpConfigFetcher {
    suspend fun run() {
        val r = Request.Builder()
            .url("https://prod.sample-vpn.example/xqbg/ahtrns/xifl/ekt/")
            .method("POST", "".toRequestBody())
            .apply {
                addHeader("CSAD", "com.example.vpn")
                addHeader("EUFP", "2.0.3")
                addHeader("TNG", AppUtils.getOrCreateAppId())
            }
            .build()

        EventLogger.logEvent("sample_ip_admin")

        // Up to two attempts, with a pause after a failed first one
        var res: Response? = null
        // Attempts are numbered 1 and 2. A 60 s timeout or a thrown error yields null, non-200
        // replies are closed, and the 10 s wait follows only attempt 1.
        for (attempt in 1 until 3) {
            res = withTimeoutOrNull(60_000L) {
                runCatching {
                    AppHelper.enqueueAwait(IpClient.client.newCall(r))
                }.getOrNull()
            }
            if (res != null && res.code == 200) break
            res?.close()
            if (attempt != 2) delay(10_000L)
        }

        if (res != null && res.code == 200) {
            EventLogger.logEvent("sample_ip_admin1")

            // Decrypting, parsing, saving and starting the loop share one runCatching, so a bad
            // body skips both the save and the ping loop without failing run.
            kotlin.runCatching {
                val config = JSONObject(AppUtils.decryptConfig(res.body?.string() ?: "")).toString()
                AppHelper.prefs?.edit()?.putString("ip_config", config)?.apply()
                PingUtils.startLoop()
            }
        } else {
            EventLogger.logEvent("sample_ip_admin0")
        }
    }
}
