/*
 * Sends one AdValue out to three revenue reports, each in its own coroutine launched on the
 * receiver scope, so the function returns without waiting and the three run in no fixed order. One
 * reports the value to Adjust under the ad's source network. One adds it to a running total kept
 * in prefs, logs Firebase impression revenue, and once the total reaches 0.01 logs a Firebase
 * total and a Facebook purchase, then resets the stored total. The third sends a nested JSON event
 * built from the value, the ad unit and the ResultAd's region and label.
 */
package app.ads

import android.os.Bundle
import app.ads2.AppHelper
import app.AppContext
import app.vpn.AppUtils
import app.telemetry.AnalyticsProvider
import app.ui.DialogAndAdLambda
import app.ui.MultiActionLambda
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.facebook.appevents.AppEventsLogger
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.rewarded.RewardedAd
import fia.cirao.ijo.app.logger.EventLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.math.BigDecimal
import java.util.Currency

/**
 * 广告收益统计 事件收益统计.<br></br>
 * 每次出广告 上传 Adjust 广告收益<br></br>
 * 每次出广告 累计收益 并上传 Firebase 广告收益, 累计达到0.01时 上传 Firebase 与 Facebook 后清零<br></br>
 * 每次出广告 上传 自定义 广告收益事件.<br></br>
 * @receiver CoroutineScope
 * @param adValue AdValue
 * @param loadedAd ResultAd
 * @param adTrigger AdEvent
 * @param adUnitId String
 * @param mediationName String
 */
internal @Suppress("NOTHING_TO_INLINE") inline fun CoroutineScope.AdRevenueDispatcher(
    adValue: AdValue, loadedAd: ResultAd, adTrigger: AdEvent, adUnitId: String, mediationName: String
) {
    launch { // 上传 Adjust 广告收益
        // The source name comes from the loaded adapter of whichever of the three ad types this
        // is; any other type, or a missing name, falls back to Admob.
        val chainName = when (val any = loadedAd.ad) {
            is InterstitialAd -> any.responseInfo.loadedAdapterResponseInfo?.adSourceName
            is AppOpenAd -> any.responseInfo.loadedAdapterResponseInfo?.adSourceName
            is RewardedAd -> any.responseInfo.loadedAdapterResponseInfo?.adSourceName
            else -> "Admob"
        } ?: "Admob"
        Adjust.trackAdRevenue(AdjustAdRevenue("admob_sdk").apply {
            // valueMicros is in millionths of the currency unit; e.g. 25000 micros becomes 0.025.
            setRevenue(adValue.valueMicros.div(1000000.0), adValue.currencyCode)
            setAdRevenueNetwork(chainName)
        })
    }
    launch {
        // Example: a total of 0.004 plus 7000 micros (0.007) gives 0.011, which is written back to
        // prefs as a string.
        val totalAdValue = AppUtils.totalAdValue + adValue.valueMicros.toDouble().div(1000000)
        // 记录下 计算后的 累计广告收益值
        AppHelper.prefs?.edit()?.putString("rozy_total_ad_value", "$totalAdValue")?.apply()
        // Firebase App内广告收益
        val bundle = Bundle()
        EventLogger.logEvent(
            event = "Ad_Impression_revenue", provider = AnalyticsProvider.Firebase, params = DialogAndAdLambda(
                bundle, adValue, adUnitId, mediationName, 1
            )
        ) // Firebase
        // Once the total reaches 0.01 it is reported to Firebase and to Facebook as a purchase in
        // the ad's currency, and the stored total is set to 0.0 so the sum starts again.
        if (AppUtils.totalAdValue >= 0.01) {
            EventLogger.logEvent("Total_Ads_Revenue_001", AnalyticsProvider.Firebase, MultiActionLambda(5))
            AppEventsLogger.newLogger(AppContext.getApp())
                .logPurchase(BigDecimal(AppUtils.totalAdValue), Currency.getInstance(adValue.currencyCode)) // Facebook
            AppHelper.prefs?.edit()?.putString("rozy_total_ad_value", "0.0")?.apply()
        }
    }
    launch { // 上传 自定义 广告收益事件.
        // The values combine the region set at load time in AdLoadJob, the label set at show time
        // in AdCallback, the trigger, format, unit id and SDK version.
        JSONObject().apply {
            // campion carries the raw micros, not the divided amount sent to Adjust and Firebase.
            put("campion", adValue.valueMicros) // 收益值
            put("spool", adValue.currencyCode)
            put("koppers", mediationName)
            put("pinnacle", "admob")
            put("aberdeen", loadedAd.adItem.id)
            put("timex", adTrigger.name)
            put("sleet", loadedAd.adItem.adFormat.name)
            put("madrid", adUnitId)
            put("twig", loadedAd.region)
            put("euridyce", loadedAd.label)
            put("quahog", MobileAds.getVersion().toString())
        }.let(EventLogger::sendNested)
    }
}
