// Other names the ad flow is called by: BaseActivity's ShowAdWithTimeout / ShowAdCoroutine, and
// AppConfig's back count read as a property.
package ad.flow

import app.ads.AdEvent
import app.ads.AdPosition
import app.ads3.AppConfig
import fia.cirao.ijo.app.activity.base.BaseActivity

/**
 * Forwards to the activity's own showAdWithTimeout, so callers need only this top-level name.
 */
internal suspend fun ShowAdWithTimeout(activity: BaseActivity<*>, adType: Int) = activity.showAdWithTimeout(adType)

/**
 * Each callback is wrapped in a new lambda that calls it, so it fits showAdCoroutine's parameter
 * type; a null callback stays null.
 */
internal suspend fun ShowAdCoroutine(
    activity: BaseActivity<*>, adEvent: AdEvent, adPosition: AdPosition,
    onDismissed: (() -> Any?)?, onFinished: (() -> Any?)?
) = showAdCoroutine(activity, adEvent, adPosition, onDismissed?.let { f -> { f() } }, onFinished?.let { f -> { f() } })

/**
 * Calls currentBackTime() on every read; nothing is cached.
 */
internal val AppConfig.currentBackTime get() = currentBackTime()
