/*
 * Fills an ad position's slot with one newly loaded ad by trying its ad units in turn until one
 * yields an ad. Each load goes through the Google Mobile Ads SDK with a load callback that resumes
 * the suspended coroutine with a ResultAd. The loop stops at the first result whose ad is
 * non-null. On success the ad is timestamped, tagged with ResultAd.getIp() and appended to
 * adPosition.slot.loadedAds, with request and success events around it for the listed positions.
 */
package app.ads

import app.ads2.AppOpenLoadCallback
import app.ads2.InterstitialLoadCallback
import app.ads2.RewardedLoadCallback
import app.AppContext
import com.google.android.gms.ads.AdFormat
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.rewarded.RewardedAd
import fia.cirao.ijo.app.logger.EventLogger
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 加载广告.
 * 使用协程封装回调.
 * 只负责请求 本身是一个回调转协程的方法.将广告请求失败的回调 转换到协程 封装了 加载广告的所有回调
 * 只有请求成功 或者 所有加载请求都失败的时候 才会取消挂起.
 * @param adPosition AdPosition
 */
internal @Suppress("NOTHING_TO_INLINE") suspend inline fun AdLoadJob(adPosition: AdPosition) {
    // Positions missing from this when send no request event but are still loaded.
    when (adPosition) {
        AdPosition.SplashBack -> EventLogger.logEvent("rozy_post_1")
        AdPosition.Entry -> EventLogger.logEvent("rozy_post_6")
        AdPosition.Exit -> EventLogger.logEvent("rozy_post_2")
        AdPosition.Connected -> EventLogger.logEvent("rozy_post_3")
        AdPosition.Disconnect -> EventLogger.logEvent("rozy_post_4")
        AdPosition.Switch -> EventLogger.logEvent("rozy_post_5")
        else -> {}
    }
    // 按排序依次请求当前位置的广告, 拿到广告即停止
    var loadedAd: ResultAd? = null
    // Units are tried one after another, not in parallel, in the order SortKeyComparator(1) gives;
    // the next unit starts only after the current wait resumes.
    for (adUnit in adPosition.adUnits.sortedWith(comparator = SortKeyComparator(1))) {
        adPosition.log {
            "开始加载广告 $adUnit"
        }
        // A format other than the three handled yields null, and the loop moves on to the next
        // unit.
        loadedAd = when (adUnit.adFormat) {
            AdFormat.INTERSTITIAL -> {
                // The coroutine stays suspended until InterstitialLoadCallback resumes it through
                // it; cancelling the calling job cancels the wait.
                suspendCancellableCoroutine {
                    InterstitialAd.load(
                        AppContext.getApp(), adUnit.id, AdRequest.Builder().build(),
                        InterstitialLoadCallback(adPosition, adUnit, it)
                    )
                }
            }

            AdFormat.REWARDED -> {
                suspendCancellableCoroutine {
                    RewardedAd.load(
                        AppContext.getApp(), adUnit.id, AdRequest.Builder().build(),
                        RewardedLoadCallback(adPosition = adPosition, adUnit = adUnit, continuation = it)
                    )
                }
            }

            AdFormat.APP_OPEN_AD -> {
                suspendCancellableCoroutine {
                    AppOpenAd.load(
                        AppContext.getApp(),
                        adUnit.id,
                        AdRequest.Builder().build(),
                        AppOpenLoadCallback(adPosition, adUnit, it)
                    )
                }
            }

            else -> null
        }
        // 不为空 说明拿到广告
        if (loadedAd?.ad != null) break
    }
    // With no units, or when the last unit tried gave null or an empty ResultAd, the function
    // returns without sending the success event or touching the slot.
    val resultAd = loadedAd ?: return
    // 是否获得广告
    if (resultAd.ad == null) return
    when (adPosition) {
        AdPosition.SplashBack -> EventLogger.logEvent("rozy_posted_1")
        AdPosition.Entry -> EventLogger.logEvent("rozy_posted_6")
        AdPosition.Exit -> EventLogger.logEvent("rozy_posted_2")
        AdPosition.Connected -> EventLogger.logEvent("rozy_posted_3")
        AdPosition.Disconnect -> EventLogger.logEvent("rozy_posted_4")
        AdPosition.Switch -> EventLogger.logEvent("rozy_posted_5")
        else -> {}
    }
    // 广告加入列表.
    adPosition.slot.apply {
        // Load time and region are set just before the ad joins loadedAds, so every entry added
        // here carries both.
        resultAd.timestamp = System.currentTimeMillis()
        resultAd.region = ResultAd.getIp()
        // Each successful call appends exactly one entry.
        loadedAds.add(element = resultAd)
    }
    adPosition.log {
        "广告加载成功 ${resultAd.adItem}"
    }
}
