/*
 * Fetches an encrypted configuration from a backend with retries, then stores part of it and
 * reloads ad settings. fetch first waits 30 seconds, then posts up to a limit taken from remote
 * config, with each try capped at 30 seconds. It stops early once the third character of the
 * decrypted "blot" field, uppercased, is "A". Afterwards a successful response is decrypted again,
 * logged with the elapsed time, its "leave" value saved to preferences and AppConfig.loadAdConfig
 * called; otherwise the last status code is logged.
 */
package app.admin

import app.ads2.AppHelper
import app.ads3.AppConfig
import app.vpn.AppUtils
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import fia.cirao.ijo.app.logger.EventLogger
import fia.cirao.ijo.app.net.PullContentClient
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject

/**
 * 获取管理员配置信息
 */
internal class AdminConfigFetcher {
    private suspend fun executeRequest(request: Request) = ContentFetchLambda.run(request)

    suspend fun fetch() {
        val request = Request.Builder()
            .url("https://prod.backend.example/xqbg/bscxzt/vnbm/")
            .post("".toRequestBody())
            .addHeader("CSAD", "dark.kash.master.blockvpn")
            .addHeader("EUFP", "2.0.3")
            .addHeader("TNG", AppUtils.getOrCreateAppId())
            .build()

        delay(30 * 1000)

        EventLogger.logEvent("rozy_ad_admin")
        var result = ""
        var res: Response? = null

        val startTime = System.currentTimeMillis()

        // 最大请求次数取自远程配置，读取失败时默认 5 次
        val availableValue = runCatching {
            // Unparsable config falls back to 5, but valid JSON without requestMaxTimes gives 0,
            // so the loop never runs and the failure event is logged with a null code.
            JSONObject(Firebase.remoteConfig.getString("rozy_app_config")).optInt("requestMaxTimes")
        }.getOrNull() ?: 5
        for (i in 0 until availableValue) {
            // A timeout yields null, which takes the else branch and retries after the configured
            // delay.
            res = withTimeoutOrNull(30 * 1000) {
                executeRequest(request)
            }

            if (res != null && res.code == 200) {
                val enableAd = runCatching {
                    // A body can be read only once, so result keeps the text for the post-loop
                    // step; a "blot" shorter than three characters throws and counts as not "A".
                    result = res?.body?.string() ?: ""
                    val item = JSONObject(AppUtils.decryptConfig(result))
                    item
                        .optString("blot")[2].toString()
                        .uppercase()
                }.getOrNull()

                // Skipping the delay on the last try lets fetch finish without a useless wait.
                if (enableAd != "A" && i != availableValue - 1) {
                    delay(AppConfig.requestDelayTime())
                }

                if (enableAd == "A") break
            } else {
                res?.close()
                delay(AppConfig.requestDelayTime())
            }
        }

        // result may still hold a body from an earlier 200 attempt, so the code of the final
        // response is checked too.
        if (result.isNotEmpty() && res != null && res.code == 200) {
            // Any decrypt or parse failure is swallowed here, so neither the event nor
            // loadAdConfig happens.
            runCatching {
                val item = JSONObject(AppUtils.decryptConfig(result))
                PullContentClient.getEncryptedConfigParams(item).toString()

                val enableAd = runCatching {
                    item
                        .optString("blot")[2].toString()
                        .uppercase()
                }.getOrDefault("")
                EventLogger.logEvent(
                    "rozy_ad_admin1",
                    params = {
                        mapOf(
                            "content" to enableAd,
                            "time" to System.currentTimeMillis() - startTime
                        )
                    }
                )

                val ext = PullContentClient.getEncryptedConfigParams(item)
                val content = ext.optString("leave")
                // With no preferences available nothing is saved, yet loadAdConfig still runs.
                AppHelper.getPrefs()?.edit()?.putString("rozy_admin_content", content)?.apply()

                AppConfig.loadAdConfig()
            }
        } else {
            EventLogger.logEvent("rozy_ad_admin0", params = { mapOf("res" to res?.code) })
        }
    }
}
