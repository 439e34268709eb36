/*
 * Routes one generic `(Any?) -> Unit` callback to a behaviour chosen by kind. It casts receiver,
 * payload and the invoked value to the types that branch expects, so a mismatched kind fails with
 * a cast exception. Kind 0 and kind 1 drive dialog state on an activity. Every other kind
 * annotates an analytics Bundle from an ad cache.
 */
package app.ui

import android.os.Bundle
import app.ads.AdEvent
import app.ads.AdPosition
import app.ads3.AppConfig
import androidx.compose.runtime.MutableState
import fia.cirao.ijo.app.activity.ResultActivity
import fia.cirao.ijo.app.activity.SettingActivity

/**
 * kind 0 -> `(Boolean) -> Unit` (ResultActivity startLoading branch)
 * kind 1 -> `(Int) -> Unit` (SettingActivity requestReviewOrFeedback branch)
 * kind 2 -> `(Bundle) -> Unit` (ad show analytics branch)
 * receiver/payload are the captured refs; `value` is the lambda param.
 */
class DialogCallback(
    val receiver: Any,
    val kind: Int,
    val payload: Any
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val activity = receiver as ResultActivity
                val isShowAddTimeDialog = payload as MutableState<Boolean>
                isShowAddTimeDialog.value = false
                // A true value hides the dialog and then starts loading with 10; false only hides
                // it.
                if (value as Boolean) activity.startLoading(10)
            }
            1 -> {
                val activity = receiver as SettingActivity
                val isShowRateDialog = payload as MutableState<Boolean>
                val resultType = value as Int
                // Any result type of 0 or more is forwarded and leaves the flag untouched; -1 or
                // less closes the dialog.
                if (resultType > -1) {
                    activity.requestReviewOrFeedback(resultType)
                } else {
                    isShowRateDialog.value = false
                }
            }
            else -> {
                val adPosition = receiver as AdPosition
                val showPosition = payload as AdEvent
                val bundle = value as Bundle
                // Expired ads are pruned first, so cashon reflects only live ads: two cached ads,
                // both expired, leave the list empty and give "false".
                adPosition.adCache.ads.removeAll { it.isExpired() }
                bundle.putString("cashon",
                    if (adPosition.adCache.ads.isEmpty()) "false" else "true")
                // The identity check adds backOver for these three events only; other events get
                // no backOver key.
                if (showPosition === AdEvent.ConnectedBack ||
                    showPosition === AdEvent.DisconnectedBack ||
                    showPosition === AdEvent.ServerListBack
                ) {
                    bundle.putString("backOver",
                        if (AppConfig.currentBackTime() >= AppConfig.backShowTimes) "true" else "false")
                }
            }
        }
    }
}
