/*
 * Shows one preloaded full-screen ad for an event, or finishes immediately when none can be taken.
 * After a short pause and a resumed-activity check, it logs an entry event, picks the primary or
 * secondary position group by a network flag, and takes the top loaded ad from that position's
 * pool. A taken ad gets an AdCallback holding both callbacks before show; otherwise some positions
 * reload and the callbacks run here.
 */
package ad.flow

import akf.alah.cao.net.NetClient
import app.ads.AdCallback
import app.ads.AdEvent
import app.ads.AdPosition
import app.ads.ResultAd
import app.ads.SortKeyComparator
import app.ads3.AppConfig
import app.ui.DialogCallback
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.rewarded.RewardedAd
import fia.cirao.ijo.app.activity.base.BaseActivity
import fia.cirao.ijo.app.logger.EventLogger
import kotlin.NoWhenBranchMatchedException
import kotlinx.coroutines.delay

/** 广告入口：短暂延迟 -> 检查 Activity -> 选取广告 -> 设置监听 -> show()。 */
internal suspend fun showAdCoroutine(
    activity: BaseActivity<*>,
    adEvent: AdEvent,
    adPosition: AdPosition,
    onDismissed: (() -> Unit)?,
    onFinished: (() -> Unit)?,
) {
    delay(102)
    // Returns without logging or invoking either callback when awaitResumed yields false.
    if (!activity.awaitResumed()) return
    // Keyed by AdEvent ordinal, so reordering that enum changes each logged name; ordinals past 7
    // throw.
    val logName2 = when (adEvent.ordinal) {
        0 -> "rozy_enter_1"
        1 -> "rozy_enter_2"
        2 -> "rozy_enter_3"
        3 -> "rozy_enter_5"
        4 -> "rozy_enter_4"
        5 -> "rozy_enter_6"
        6 -> "rozy_enter_8"
        7 -> "rozy_enter_7"
        else -> throw NoWhenBranchMatchedException()
    }
    EventLogger.log(logName2, null, DialogCallback(adPosition, 2, adEvent))
    // 按开关在两组广告位之间选择（0/1 开屏，2/3 插屏，4/5 激励）
    val adPos = if (NetClient.useSecondaryAds.get()) {
        when (adPosition.ordinal) {
            0, 1 -> AdPosition.Launch_2
            2, 3 -> AdPosition.Inter_2
            4, 5 -> AdPosition.Reward_2
            else -> throw NoWhenBranchMatchedException()
        }
    } else {
        when (adPosition.ordinal) {
            0, 1 -> AdPosition.Launch_1
            2, 3 -> AdPosition.Inter_1
            4, 5 -> AdPosition.Reward_1
            else -> throw NoWhenBranchMatchedException()
        }
    }
    val pool = adPos.pool
    // Reads as (not a back event) || under limit: ConnectedBack, DisconnectedBack and
    // ServerListBack take an ad only while currentBackTime < backShowTimes, so at 2/2 the limit is
    // logged and the result is null.
    val result: ResultAd? = if (adEvent != AdEvent.ConnectedBack && adEvent != AdEvent.DisconnectedBack && adEvent != AdEvent.ServerListBack
        || AppConfig.currentBackTime < AppConfig.backShowTimes
    ) {
        val loadedAds = pool.ads
        // Only entries with isLoaded are kept for sorting; an empty list makes removeFirstOrNull
        // return null.
        loadedAds.removeAll { !it.isLoaded }
        // With adsDisabled the result is null even if ads are loaded, which leads to the no-ad
        // branch.
        if (!adPos.adsDisabled()) {
            if (loadedAds.size > 1) loadedAds.sortWith(SortKeyComparator(0))
            loadedAds.removeFirstOrNull()
        } else null
    } else {
        adPosition.log("返回广告 超限 ${AppConfig.currentBackTime}/${AppConfig.backShowTimes}")
        null
    }
    val ad = result?.ad
    // result.ad can be null on its own, which also takes the no-ad branch.
    if (result != null && ad != null) {
        val logName = when (adEvent.ordinal) {
            0 -> "rozy_start_1"
            1 -> "rozy_start_2"
            2 -> "rozy_start_3"
            3 -> "rozy_start_5"
            4 -> "rozy_start_4"
            5 -> "rozy_start_6"
            6 -> "rozy_start_8"
            7 -> "rozy_start_7"
            else -> throw NoWhenBranchMatchedException()
        }
        EventLogger.log(logName)
        when (ad) {
            is InterstitialAd -> {
                ad.setFullScreenContentCallback(AdCallback(adEvent, result, onDismissed, adPosition, onFinished))
                ad.setOnPaidEventListener { adValue -> result.onPaidEvent(adValue, adEvent) }
                ad.show(activity)
            }

            is RewardedAd -> {
                ad.setFullScreenContentCallback(AdCallback(adEvent, result, onDismissed, adPosition, onFinished))
                ad.setOnPaidEventListener { adValue -> result.onPaidEvent(adValue, adEvent) }
                // RewardedAd.show requires a reward listener; an empty one is passed.
                ad.show(activity) { }
            }

            is AppOpenAd -> {
                ad.setFullScreenContentCallback(AdCallback(adEvent, result, onDismissed, adPosition, onFinished))
                ad.setOnPaidEventListener { adValue -> result.onPaidEvent(adValue, adEvent) }
                ad.show(activity)
            }
        }
    } else {
        // With nothing to show, Inter_2 and Reward_2 start a new load for next time.
        if (adPosition == AdPosition.Inter_2 || adPosition == AdPosition.Reward_2) adPosition.loadAd()
        // Only Disconnect also fires onDismissed here; onFinished runs for every event so callers
        // continue.
        if (adEvent == AdEvent.Disconnect)
            onDismissed?.invoke()
        onFinished?.invoke()
    }
}
