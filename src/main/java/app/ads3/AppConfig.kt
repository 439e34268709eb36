/*
 * Holds the app's ad limits, language options and proxy server lists, pulling each from cached
 * preferences, Firebase Remote Config or built-in Base64 defaults. loadAdConfig must run before
 * the limit fields or AdPosition units are read, since it overwrites both. The current* getters
 * read per-user counters straight from AppHelper.prefs. fetchServerList supplies
 * ServerListProbeLoader, and groupServersByCode buckets any server list under per-code headers.
 */
package app.ads3

import com.google.android.gms.ads.AdFormat
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import app.ads.AdPosition
import app.ads.SortKeyComparator
import app.ads2.AdUnit
import app.ads2.AppHelper
import app.ads2.HeaderItem
import app.ads2.LanguageOption
import app.ads2.ProxyServer
import app.vpn.AppUtils
import org.json.JSONArray
import org.json.JSONObject
import java.util.LinkedHashMap
import java.util.Locale
import java.util.TreeMap

object AppConfig {

    // 支持的语言列表
    val languages = arrayListOf(
        LanguageOption("English", "en", "英语", Locale.ENGLISH),
        LanguageOption("Deutsch", "de", "德语", Locale.GERMAN),
        LanguageOption("Français", "fr", "法语", Locale.FRANCE),
        LanguageOption("Português", "pt", "葡萄牙语", Locale("pt", "PT")),
        LanguageOption("عربي", "ar", "沙特阿拉伯", Locale("ar", "MA")),
        LanguageOption("Italiano", "it", "意大利语", Locale("it", "IT")),
        LanguageOption("Español", "es", "西班牙语", Locale("es", "ES")),
        LanguageOption("แบบไทย", "th", "泰语", Locale("th", "TH")),
        LanguageOption("हिंदी", "hi", "印地语", Locale("hi", "IN")),
        LanguageOption("bahasa Indonesia", "id", "印尼语", Locale("id", "ID")),
    )


    // 广告配置
    var limitShowTimes: Int = 30
    /**
     * These defaults hold only until loadAdConfig parses a config, because optInt and optString
     * then replace them with 0 or an empty string for any missing key.
     */
    var limitClickTimes: Int = 5
    var limitClickRegin = ""
    var timeout = 3000
    /**
     * Stays 0 until a config sets it; after that, reloads keep the first value.
     */
    var backShowTimes = 0

    // 加载广告配置：本地缓存 -> 远程配置 -> 内置默认
    fun loadAdConfig() {
        // Cached admin content is tried first, and only an empty decoded result falls through to
        // Remote Config, then to the built-in default.
        var adData = AppUtils.decodeBase64(AppHelper.prefs?.getString("rozy_admin_content", "") ?: "")
        if (adData.isEmpty()) {
            // runCatching turns any Remote Config or decoding failure into an empty string, so the
            // built-in default gets used.
            adData = runCatching {
                AppUtils.decodeBase64(Firebase.remoteConfig.getString("rozy_app_ads"))
            }.getOrDefault("")
            if (adData.isEmpty()) {
                // Built-in fallback config, used when neither other source yields anything.
                adData = AppUtils.decodeBase64("ewogICJsaW1pdFNob3dUaW1lcyI6IDMwLAogICJsaW1pdENsaWNrVGltZXMiOiA1LAogICJsaW1pdENsaWNrUmVnaW4iOiAiYnV0dG9uIiwKICAidGltZW91dCI6IDMwMDAsCiAgImJhY2tTaG93VGltZXMiOiAwLAogICJMYXVuY2hfMSI6IFsKICAgIHsKICAgICAgImlkIjogImNhLWFwcC1wdWItMzc2OTIwNjc5MDM5NzUxMy8xMTg0NDk2OTE0IiwKICAgICAgImZvcm1hdCI6ICJvcGVuIiwKICAgICAgInByaW9yaXR5IjogMQogICAgfQogIF0sCiAgIkxhdW5jaF8yIjogWwogICAgewogICAgICAiaWQiOiAiY2EtYXBwLXB1Yi0zNzY5MjA2NzkwMzk3NTEzLzU3ODkxNjAxNzUiLAogICAgICAiZm9ybWF0IjogIm9wZW4iLAogICAgICAicHJpb3JpdHkiOiAxCiAgICB9CiAgXSwKICAiSW50ZXJfMSI6IFsKICAgIHsKICAgICAgImlkIjogImNhLWFwcC1wdWItMzc2OTIwNjc5MDM5NzUxMy85NTUzOTQxNTIwIiwKICAgICAgImZvcm1hdCI6ICJpbnRlciIsCiAgICAgICJwcmlvcml0eSI6IDEKICAgIH0KICBdLAogICJJbnRlcl8yIjogWwogICAgewogICAgICAiaWQiOiAiY2EtYXBwLXB1Yi0zNzY5MjA2NzkwMzk3NTEzLzM2MTkwODg1NjUiLAogICAgICAiZm9ybWF0IjogImludGVyIiwKICAgICAgInByaW9yaXR5IjogMQogICAgfQogIF0sCiAgIlJld2FyZF8xIjogWwogICAgewogICAgICAiaWQiOiAiY2EtYXBwLXB1Yi0zNzY5MjA2NzkwMzk3NTEzLzU1MjIyOTkzODciLAogICAgICAiZm9ybWF0IjogInJld2FyZCIsCiAgICAgICJwcmlvcml0eSI6IDEKICAgIH0KICBdLAogICJSZXdhcmRfMiI6IFsKICAgIHsKICAgICAgImlkIjogImNhLWFwcC1wdWItMzc2OTIwNjc5MDM5NzUxMy82OTI3Nzc4MTg5IiwKICAgICAgImZvcm1hdCI6ICJyZXdhcmQiLAogICAgICAicHJpb3JpdHkiOiAxCiAgICB9CiAgXQp9")
            }
        }

        // 解析广告配置
        runCatching {
            // runCatching swallows any exception below, including malformed JSON, so fields
            // assigned before the failure keep their new values and the rest keep their old ones.
            val root = JSONObject(adData)
            limitShowTimes = root.optInt("limitShowTimes")
            limitClickTimes = root.optInt("limitClickTimes")
            limitClickRegin = root.optString("limitClickRegin")
            timeout = root.optInt("timeout")
            // Example: a first load reading 2 sets it to 2, and a later load reading 5 keeps 2
            // because the field is no longer 0.
            backShowTimes =
                if (backShowTimes == 0) root.optInt("backShowTimes") else backShowTimes // 不能重复赋值
            // The enum name is the JSON key, and a missing key gives an empty array, so that
            // position ends up with no units.
            for (position in AdPosition.entries) {
                val jsonArray = root.optJSONArray(position.name) ?: JSONArray()
                // Clearing first keeps reloads from duplicating units.
                position.units.clear()
                for (i in 0..<jsonArray.length()) {
                    val child = jsonArray.optJSONObject(i)
                    val id = child.optString("id")
                    // An unknown format throws and aborts the whole parse, so this position keeps
                    // only the units added so far and later positions keep their previous units.
                    val format = when (val format = child.optString("format")) {
                        "open" -> AdFormat.APP_OPEN_AD
                        "inter" -> AdFormat.INTERSTITIAL
                        "reward" -> AdFormat.REWARDED
                        else -> throw IllegalArgumentException("not support format:${format}")
                    }
                    // A missing priority becomes 0, and units are appended in JSON order without
                    // sorting.
                    val priority = child.optInt("priority")
                    position.units.add(AdUnit(id, format, priority))
                }
            }
        }
    }

    /**
     * Returns English when nothing is stored. Name and cn come from the stored JSON, while the
     * locale is looked up again from languages by code. Malformed stored JSON throws out of this
     * method.
     */
    fun currentLanguage(): LanguageOption {
        val content = AppHelper.prefs?.getString("rozy_app_current_language", "")
        if (content.isNullOrEmpty()) {
            return LanguageOption("English", "en", "英语", Locale.ENGLISH)
        } else {
            val obj = JSONObject(content)
            val name = obj.optString("name")
            val code = obj.optString("code")
            val cn = obj.optString("cn")
            val locale = languages.find { it.code == code }?.locale ?: Locale.ENGLISH
            return LanguageOption(name, code, cn, locale)
        }
    }

    /**
     * Each counter getter returns 0 when prefs is null or the key is unset.
     */
    fun currentShowTime(): Int {
        return AppHelper.prefs?.getInt("rozy_app_current_show_time", 0) ?: 0
    }

    fun currentClickTime(): Int {
        return AppHelper.prefs?.getInt("rozy_app_current_click_time", 0) ?: 0
    }

    fun currentBackTime(): Int {
        return AppHelper.prefs?.getInt("rozy_app_current_back_time", 0) ?: 0
    }


    /**
     * The remote value is in seconds, so 3 becomes 3000 ms. A missing key yields 0, and only a
     * config string that fails to parse falls back to 5000.
     */
    fun requestDelayTime(): Long {
        val time = runCatching {
            val all =
                Firebase.remoteConfig.getString("rozy_app_config")
            val obj = JSONObject(all)
            obj.optLong("requestDelayTime") * 1000
        }.getOrNull()
        return time ?: 5000
    }

    /**
     * Servers are bucketed by code in first-seen order, and each header takes its name and sort
     * from the member with the smallest sort. Example: usa(sort 2), gbr(sort 1), usa(sort 1) gives
     * usa then gbr, and usa's header uses sort 1.
     */
    fun groupServersByCode(servers: List<ProxyServer>): LinkedHashMap<HeaderItem, List<ProxyServer>> {
        val out = LinkedHashMap<HeaderItem, List<ProxyServer>>()
        // Step 1: 分组
        val groups = LinkedHashMap<String, MutableList<ProxyServer>>()
        servers.forEach { s ->
            groups.getOrPut(s.code) { ArrayList() }.add(s)
        }

        // Step 2: 构建 Header 映射
        for ((code, list) in groups) {
            val first = list.minByOrNull { it.sort } ?: continue
            val header = HeaderItem(code = code, name = first.country, sort = first.sort)
            out[header] = list
        }
        // Step 3: 构建排序副本（副本未被使用，返回的仍是原顺序）
        val comparator = FallbackComparator(SortKeyComparator(2))
        val sortedMap = TreeMap<HeaderItem, List<ProxyServer>>(comparator)
        sortedMap.putAll(out)

        return out
    }


    // 在线服务器列表，为空时使用内置列表
    fun fetchServerList(): ArrayList<ProxyServer> {
        val data = Firebase.remoteConfig.getString("rozy_app_server")
        val list = AppHelper.parseProxies(AppUtils.decodeBase64(data))

        // The built-in list is used only when the remote data parses to no servers.
        return if (list.isEmpty()) {
            AppHelper.parseProxies(AppUtils.decodeBase64("WwogIHsKICAgICJob3N0IjogIjEwNC4yMDcuMTU4LjE1OSIsCiAgICAiY291bnRyeSI6ICJVbml0ZWQgU3RhdGVzIiwKICAgICJjaXR5IjogIlNlYXR0bGUiLAogICAgImNvdW50cnlDb2RlIjogInVzYSIsCiAgICAicG9ydCI6IDE3NjQsCiAgICAibWV0aG9kIjogImNoYWNoYTIwLWlldGYtcG9seTEzMDUiLAogICAgInBhc3N3b3JkIjogImx2SzJkbVY1LjFiLW42K2oiLAogICAgIndlaWdodCI6IDEsCiAgICAic29ydCI6IDEKICB9LAogIHsKICAgICJob3N0IjogIjE1NS4xMzguMTYyLjE4NSIsCiAgICAiY291bnRyeSI6ICJVbml0ZWQgU3RhdGVzIiwKICAgICJjaXR5IjogIkF0bGFudGEiLAogICAgImNvdW50cnlDb2RlIjogInVzYSIsCiAgICAicG9ydCI6IDE3NjQsCiAgICAibWV0aG9kIjogImNoYWNoYTIwLWlldGYtcG9seTEzMDUiLAogICAgInBhc3N3b3JkIjogImx2SzJkbVY1LjFiLW42K2oiLAogICAgIndlaWdodCI6IDEsCiAgICAic29ydCI6IDEKICB9LAogIHsKICAgICJob3N0IjogIjY0LjE3Ni4xODguMjM4IiwKICAgICJjb3VudHJ5IjogIlVuaXRlZCBLaW5nZG9tIiwKICAgICJjaXR5IjogIk1hbmNoZXN0ZXIiLAogICAgImNvdW50cnlDb2RlIjogImdiciIsCiAgICAicG9ydCI6IDE3NjQsCiAgICAibWV0aG9kIjogImNoYWNoYTIwLWlldGYtcG9seTEzMDUiLAogICAgInBhc3N3b3JkIjogImx2SzJkbVY1LjFiLW42K2oiLAogICAgIndlaWdodCI6IDEsCiAgICAic29ydCI6IDIKICB9LAogIHsKICAgICJob3N0IjogIjQ1LjYzLjI4LjciLAogICAgImNvdW50cnkiOiAiQXVzdHJhbGlhIiwKICAgICJjaXR5IjogIlN5ZG5leSIsCiAgICAiY291bnRyeUNvZGUiOiAiYXVzIiwKICAgICJwb3J0IjogMTc2NCwKICAgICJtZXRob2QiOiAiY2hhY2hhMjAtaWV0Zi1wb2x5MTMwNSIsCiAgICAicGFzc3dvcmQiOiAibHZLMmRtVjUuMWItbjYraiIsCiAgICAid2VpZ2h0IjogMSwKICAgICJzb3J0IjogMQogIH0KXQ=="))
        } else list
    }


}
