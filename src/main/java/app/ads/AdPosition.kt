/*
 * Names each ad position and keeps, for each one, its configured units, its cache of loaded ads
 * and its load job. Enum entries are singletons, so these are shared across the whole app for that
 * position. loadAd runs AdLoadJob on the main dispatcher inside the app scope, and it records the
 * job so that a call during a load returns the running job.
 */
package app.ads

import android.util.Log
import app.ads2.AdUnit
import app.ads3.AppConfig
import app.vpn.AppScopeHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 广告位. The names are the keys of the ad config (AppConfig.loadAdConfig) and ShowAdCoroutine
 * relies on this order: 0/1 launch, 2/3 interstitial, 4/5 rewarded.
 */
enum class AdPosition {
    Launch_1, Launch_2, Inter_1, Inter_2, Reward_1, Reward_2;

    /** The units of this position from the ad config. */
    val units = arrayListOf<AdUnit>()
    val adUnits get() = units

    /** The ads loaded for this position and not shown yet. */
    internal val slot = AdSlot(this)
    internal val pool get() = slot
    internal val adCache get() = slot

    /**
     * The job is kept after it completes; loadAd treats a finished job as absent and starts a new
     * one.
     */
    private var job: Job? = null

    fun log(msg: String) {
        Log.i("AdPosition", "$name $msg")
    }

    inline fun log(msg: () -> String) = log(msg())

    /** The running or last load of this position, if any. */
    fun currentJob(): Job? = job

    /** Past the show or click limit of the ad config no more ads are loaded or shown. */
    fun adsDisabled(): Boolean =
        AppConfig.currentShowTime() >= AppConfig.limitShowTimes || AppConfig.currentClickTime() >= AppConfig.limitClickTimes

    /** Starts a load in the app scope unless one is running; null when ads are disabled. */
    fun loadAd(): Job? {
        // Example: a second call during a running load returns that job and changes nothing.
        job?.takeIf { it.isActive }?.let { return it }
        // The limit is checked after the running-job test, so a load already in progress is still
        // returned after the limit is reached.
        if (adsDisabled()) return null
        return AppScopeHolder.scope.launch(Dispatchers.Main) { AdLoadJob(this@AdPosition) }.also { job = it }
    }

    fun load() {
        loadAd()
    }

    fun loadNext() {
        loadAd()
    }

    companion object {
        // Names the code also uses for these positions.
        val Entry get() = Launch_1
        val SplashBack get() = Launch_2
        val Exit get() = Inter_1
        val Connected get() = Inter_2
        val Disconnect get() = Reward_1
        val Switch get() = Reward_2
        val Launch get() = Launch_2
        val Inter get() = Inter_2
        val Reward get() = Reward_2
    }
}
