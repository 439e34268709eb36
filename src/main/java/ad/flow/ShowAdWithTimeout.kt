/*
 * Waits, capped at 3 seconds, for the launched delay and ad-load children, because
 * withTimeoutOrNull completes only after its children, then clears isBusy and launches an ad.
 */
package ad.flow

import app.ads.AdEvent
import app.ads.AdPosition
import fia.cirao.ijo.app.activity.base.BaseActivity
import kotlinx.coroutines.withTimeoutOrNull

/**
 * 最多等待 3 秒 → 释放 isBusy → 按类型展示插屏或激励广告。
 */
internal suspend fun BaseActivity<*>.showAdWithTimeout(adType: Int) {
    withTimeoutOrNull(3000) {
        launchAdJobs(adType)
    }
    isBusy.value = false
    if (adType == 10) launchInScope(AdPosition.Inter_2, AdEvent.AddTime, ExtraTimeAction(this@showAdWithTimeout, adType, 0))
    else launchInScope(AdPosition.Reward_2, AdEvent.Reward, ExtraTimeAction(this@showAdWithTimeout, adType, 1))
}
