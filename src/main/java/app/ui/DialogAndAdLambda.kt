/*
 * One function object with two behaviours, chosen by kind: kind 0 handles the result of a rating
 * dialog, and any other kind fills an analytics Bundle with ad revenue. The fields are untyped and
 * are cast differently for each kind, so the caller must pass values of the matching types. Both
 * branches return Unit.
 */
package app.ui

import android.os.Bundle
import androidx.compose.runtime.MutableState
import com.google.android.gms.ads.AdValue
import fia.cirao.ijo.app.activity.ServersActivity

class DialogAndAdLambda(val target: Any, val state: Any, val tag: Any, val extra: Any?, val kind: Int) :
    (Any) -> Any  {
    override fun invoke(res: Any): Any {
        when (kind) {
            0 ->{
                val isShowVideoRateDialog = extra as MutableState<Boolean>
                val isShowGameRateDialog = tag as MutableState<Boolean>
                val index = res as Int
                when {
                    // A negative index clears all three dialog flags, closing the dialogs. Any
                    // index of 0 or more is passed on to the activity's review-or-feedback
                    // request.
                    index <= -1 -> {
                        (state as MutableState<Boolean>).value = false
                        isShowGameRateDialog.value = false
                        isShowVideoRateDialog.value = false
                    }

                    else -> {
                        val activity = target as ServersActivity
                        activity.requestReviewOrFeedback(index)
                    }
                }
            }
            else ->{
                val bundle = res as Bundle
                val adValue = state as AdValue
                val precisionLabel = tag as String
                val adSourceName = extra as String?
                bundle.putString("value", ((adValue.valueMicros.toDouble() / 1_000_000)).toString())
                bundle.putString("currency", "USD")
                bundle.putString("precisionType", precisionLabel )
                // When the ad source name is null, "admob" is written instead.
                bundle.putString("adNetwork", adSourceName ?: "admob")
            }
        }
        return Unit
    }
}
