/*
 * Turns a shown full-screen ad's lifecycle into stored counters, analytics events and follow-up
 * loads. A click raises the stored click count and logs a click event for the trigger plus a
 * shared one. A show logs success events, stamps the ad's label, runs onShown and raises the show
 * counter, and for back triggers the back counter too. It may then ask the position to load its
 * next ad. Dismissal and a failed show both end in onDismissed.
 */
package app.ads

import app.ads2.AppHelper
import app.ads3.AppConfig
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import fia.cirao.ijo.app.logger.EventLogger

/**
 * 播放广告 通用方法. 不管是哪种广告 都可以用相似的 方式播放.
 * 对广告播放状态进行监听.
 */
internal class AdCallback(
    private val adTrigger: AdEvent,
    private val loadedAd: ResultAd,
    private val onShown: (() -> Unit)?,
    private val adPosition: AdPosition,
    private val onDismissed: (() -> Unit)?
) : FullScreenContentCallback() {

    override fun onAdClicked() { // 点击广告时调用
        // When prefs is null the ?. chain skips the increment, but the click is still logged and
        // reported below.
        AppHelper.prefs?.edit()?.putInt("rozy_app_current_click_time", AppConfig.currentClickTime() + 1)?.apply()
        adPosition.log { "广告点击了 ${loadedAd.adItem} ${AppConfig.currentClickTime()}/${AppConfig.limitClickTimes}" }
        // This when covers every AdEvent, so a new trigger needs its own name here and in
        // onAdShowedFullScreenContent().
        val event = when (adTrigger) {
            AdEvent.OpenApp -> "rozy_clickad_1"
            AdEvent.GetOnCity -> "rozy_clickad_2"

            AdEvent.Connect -> "rozy_clickad_3"
            AdEvent.ConnectedBack -> "rozy_clickad_5"

            AdEvent.Disconnect -> "rozy_clickad_4"
            AdEvent.DisconnectedBack -> "rozy_clickad_6"

            AdEvent.Reconnect -> "rozy_clickad_8"

            AdEvent.ServerListBack -> "rozy_clickad_7"
        }
        // Each click sends two events: the trigger's own name, and a shared rozy_clickad event
        // that carries that name as its ad type.
        EventLogger.logEvent(event)
        EventLogger.logEvent(event = "rozy_clickad") {
            setAdType(event)
        }
    }

    override fun onAdDismissedFullScreenContent() { // 广告关闭
        onDismissed?.invoke()
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) { // 广告播放失败
        // A failed show reuses onDismissed, so a caller waiting for the ad to close goes on even
        // though the ad never appeared.
        onDismissed?.invoke()
    }

    override fun onAdShowedFullScreenContent() { // 广告播放了
        val event = when (adTrigger) {
            AdEvent.OpenApp -> "rozy_success_1"
            AdEvent.GetOnCity -> "rozy_success_2"

            AdEvent.Connect -> "rozy_success_3"
            AdEvent.ConnectedBack -> "rozy_success_5"

            AdEvent.Disconnect -> "rozy_success_4"
            AdEvent.DisconnectedBack -> "rozy_success_6"

            AdEvent.Reconnect -> "rozy_success_8"

            AdEvent.ServerListBack -> "rozy_success_7"
        }
        EventLogger.logEvent(event)
        EventLogger.logEvent(event = "rozy_success_type") {
            setAdType(event)
        }
        // label is set only once the ad is on screen, from ResultAd.getIp() at that moment;
        // AdRevenueDispatcher later sends it as euridyce.
        loadedAd.label = ResultAd.getIp()
        onShown?.invoke()
        // The show counter rises for every trigger, back triggers included.
        AppHelper.prefs?.edit()?.putInt("rozy_app_current_show_time", AppConfig.currentShowTime() + 1)?.apply()
        when (adTrigger) {
            // Back triggers count against both limits; e.g. a ConnectedBack show raises the show
            // and back counters by one each, while OpenApp raises only the show counter.
            AdEvent.ConnectedBack, AdEvent.DisconnectedBack, AdEvent.ServerListBack -> {
                AppHelper.prefs?.edit()?.putInt("rozy_app_current_back_time", AppConfig.currentBackTime() + 1)?.apply()
                adPosition.log {
                    "返回广告展示了 ${loadedAd.adItem} ${AppConfig.currentBackTime()}/${AppConfig.backShowTimes}"
                }
            }

            else -> {
                adPosition.log {
                    "广告展示了 ${loadedAd.adItem} ${AppConfig.currentShowTime()}/${AppConfig.limitShowTimes}"
                }
            }
        }
        // Exit and Switch refill right after a show; Connected refills unless the trigger was
        // Disconnect; every other position loads nothing here.
        when (adPosition) {
            AdPosition.Exit, AdPosition.Switch -> adPosition.loadNext()
            AdPosition.Connected -> if (adTrigger != AdEvent.Disconnect) adPosition.loadNext()
            else -> {}
        }
    }
}
