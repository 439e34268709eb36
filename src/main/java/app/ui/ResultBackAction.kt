/*
 * Implements the result screen's back action as a no-argument function. With type 0 it finishes
 * the activity with result code 144, adding a flag for the home screen's rating dialog when the
 * conditions hold. Any other type opens the servers screen through the activity's resultLauncher.
 */
package app.ui

import akf.alah.cao.net.NetClient
import android.content.Intent
import app.ads2.AppHelper
import fia.cirao.ijo.app.activity.ResultActivity
import fia.cirao.ijo.app.activity.ServersActivity

class ResultBackAction(
    private val activity: ResultActivity,
    private val type: Int
) : () -> Unit {
    private val prefs get() = AppHelper.prefs

    override fun invoke() {
        when (type) {
            0 -> {
                val intent = Intent()

                if (prefs?.getBoolean("rozy_showed_dialog_in_main", false) != true) {
                    // Three days after the first launch
                    if (NetClient.isConnected.get() && (System.currentTimeMillis() - (prefs?.getLong("first_open_launch_time", 0L) ?: 0L) >= 24 * 60 * 60 * 1000 * 3)) {
                        intent.putExtra("showRateDialogInHome", true)
                    }
                }
                // The Intent is sent even when no extra was added, so the caller always receives
                // code 144.
                activity.setResult(144, intent)
                activity.finish()
            }

            else -> {
                val intent = Intent(activity, ServersActivity::class.java)
                activity.resultLauncher.launch(intent)
            }
        }
    }
}
