/*
 * Handles clicks for MainActivity, with the action picked by kind, which is fixed at construction.
 * Kinds 1 to 4 first check the view model's isClickable and do nothing while it is false. Kind 0
 * and every unlisted kind instead require AppContext.isOnApp, then open ResultActivity through
 * resultLauncher, so the outcome comes back through that launcher's callback. Kind 2 opens
 * ServersActivity through locationLauncher, which likewise delivers a result back. Kind 1 starts
 * SettingActivity with plain startActivity and expects no result.
 */
package app.ui

import akf.alah.cao.net.NetClient
import android.content.Intent
import androidx.lifecycle.lifecycleScope
import app.AppContext
import fia.cirao.ijo.app.activity.MainActivity
import fia.cirao.ijo.app.activity.ResultActivity
import fia.cirao.ijo.app.activity.ServersActivity
import fia.cirao.ijo.app.activity.SettingActivity
import fia.cirao.ijo.app.logger.EventLogger
import fia.cirao.ijo.state.CallBack
import kotlinx.coroutines.launch

class MainActivityAction(
    private val activity: MainActivity,
    private val kind: Int
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> {
                if (AppContext.isOnApp(activity)) {
                    val intent = Intent(activity, ResultActivity::class.java)
                    activity.resultLauncher.launch(intent)
                }
            }
            1 -> {
                if (activity.getViewModel().isClickable) {
                    activity.startActivity(Intent(activity, SettingActivity::class.java))
                }
            }
            2 -> {
                if (activity.getViewModel().isClickable) {
                    val intent = Intent(activity, ServersActivity::class.java)
                    activity.locationLauncher.launch(intent)
                }
            }
            3 -> {
                if (activity.getViewModel().isClickable) {
                    // Kind 3 is a toggle. When not connected it connects. When connected it logs
                    // the disconnect with its duration, sets the state to Disconnecting and
                    // launches DisconnectWithTimeout.
                    if (!NetClient.isConnected.get()) {
                        activity.connect()
                    } else {
                        EventLogger.logEvent(
                            eventName = "rozy_disLink",
                            bundleEditor = MainActivityCallback(activity, 1)
                        )
                        activity.getViewModel().setState(CallBack.State.Disconnecting)
                        val scope = activity.lifecycleScope
                        // DisconnectWithTimeout runs in the activity's lifecycle scope. The job is
                        // stored on the view model.
                        val job = scope.launch { DisconnectWithTimeout(activity).run() }
                        activity.getViewModel().connectJob = job
                    }
                }
            }
            4 -> {
                if (activity.getViewModel().isClickable) {
                    // Kind 4 connects only from the IDEA state, and a click in any other state is
                    // ignored.
                    if (activity.getViewModel().getState() == CallBack.State.IDEA) {
                        activity.connect()
                    }
                }
            }
            else -> {
                if (AppContext.isOnApp(activity)) {
                    val intent = Intent(activity, ResultActivity::class.java)
                    activity.resultLauncher.launch(intent)
                }
            }
        }
    }
}
