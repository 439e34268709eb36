package ad.flow

import app.ads.AdPosition

/** 等待对应广告位的加载 Job 结束（没有 Job 时直接返回）。 */
internal suspend fun awaitAdJob(adType: Int) {
    // Type 10 waits on Inter_2, every other type on Reward_2: the positions showAdWithTimeout shows.
    val pos = if (adType == 10) AdPosition.Inter_2 else AdPosition.Reward_2
    pos.currentJob()?.join()
}
