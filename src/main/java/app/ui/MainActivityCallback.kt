/*
 * Does different work for MainActivity depending on kind. Kind 0 handles a back press, kind 2
 * handles an integer choice, and the remaining kinds fill the analytics Bundle passed in as param.
 * param is cast to the type its kind expects, so a mismatch throws ClassCastException. Kind 3,
 * kind 4 and every unlisted kind all write rot, linktype and time. Kind 4 and the unlisted kinds
 * also add onapp.
 */
package app.ui

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import app.AppContext
import app.vpn.ServerSelector
import app.vpn.TimeTracker
import fia.cirao.ijo.app.activity.MainActivity

class MainActivityCallback(
    private val activity: MainActivity,
    private val kind: Int
) : (Any?) -> Unit {

    override fun invoke(param: Any?) {
        val s = "false"
        when (kind) {
            0 -> {
                val callback = param as OnBackPressedCallback
                // While the view model isn't clickable, the back press is consumed with no effect.
                // Otherwise the task moves to the background rather than closing the activity.
                if (activity.getViewModel().isClickable) {
                    activity.moveTaskToBack(true)
                }
            }
            1 -> {
                val bundle = param as Bundle
                // The duration is measured from connectedAt, while the other bundles measure time
                // from startTime.
                bundle.putString("duration", TimeTracker.elapsedSeconds(activity.connectedAt))
            }
            2 -> {
                val intValue = param as Int
                // Any negative value hides showState. Zero and above go to requestReviewOrFeedback.
                if (intValue <= -1) {
                    activity.showState.value = false
                } else {
                    activity.requestReviewOrFeedback(intValue)
                }
            }
            3 -> {
                val bundle = param as Bundle
                bundle.putString("rot", ServerSelector.getSelectedServerState().rot)
                bundle.putString("linktype", ServerSelector.getServerMode())
                bundle.putString("time", TimeTracker.elapsedSeconds(activity.startTime))
            }
            4 -> {
                val bundle = param as Bundle
                bundle.putString("rot", ServerSelector.getSelectedServerState().rot)
                bundle.putString("linktype", ServerSelector.getServerMode())
                bundle.putString("time", TimeTracker.elapsedSeconds(activity.startTime))
                // onapp is stored as the string "true" or "false", not as a boolean.
                bundle.putString("onapp", if (AppContext.isOnApp(activity)) "true" else s)
            }
            else -> {
                val bundle = param as Bundle
                bundle.putString("rot", ServerSelector.getSelectedServerState().rot)
                bundle.putString("linktype", ServerSelector.getServerMode())
                bundle.putString("time", TimeTracker.elapsedSeconds(activity.startTime))
                bundle.putString("onapp", if (AppContext.isOnApp(activity)) "true" else s)
            }
        }
    }
}
