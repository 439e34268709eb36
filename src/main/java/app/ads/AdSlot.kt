package app.ads

/**
 * 每个广告点数据集.
 * @property adPosition AdPosition
 * @property loadedAds ArrayList<ResultAd>
 */
internal class AdSlot(
    val adPosition: AdPosition
) {

    /**
     * 已经加载的广告.
     */
    val loadedAds = arrayListOf<ResultAd>()
    val ads get() = loadedAds
    val items get() = loadedAds
}
