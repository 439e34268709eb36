/*
 * Routes an activity result to the behaviour picked by kind, which is fixed at construction, so
 * one callback class serves several launchers. Kinds 0, 1 and 2 cast the host to MainActivity and
 * call connect() on RESULT_OK. Any other kind casts the host to ResultActivity. If kind and host
 * type disagree, the cast throws ClassCastException.
 */
package app.ui

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import fia.cirao.ijo.app.activity.MainActivity
import fia.cirao.ijo.app.activity.ResultActivity
import fia.cirao.ijo.app.activity.base.BaseActivity
import fia.cirao.ijo.app.logger.EventLogger

class ActivityResultHandler(
    private val activity: BaseActivity<*>,
    private val kind: Int
) : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        when (kind) {
            0 -> {
                val mainActivity = activity as MainActivity
                // The outcome is logged before connecting so the accept event is recorded either way.
                if (result.resultCode == Activity.RESULT_OK) {
                    EventLogger.logEvent("rozy_pm2")
                    mainActivity.connect()
                } else {
                    EventLogger.logEvent("rozy_pm1")
                }
                Unit
            }
            1 -> {
                val mainActivity = activity as MainActivity
                val resultCode = result.resultCode
                if (resultCode == Activity.RESULT_OK) {
                    mainActivity.connect()
                } else if (resultCode == 144) {
                    val data = result.data
                    val showRate = data != null &&
                        data.getBooleanExtra("showRateDialogInHome", false)
                    mainActivity.showState.value = showRate
                }
                Unit
            }
            2 -> {
                val mainActivity = activity as MainActivity
                if (result.resultCode == Activity.RESULT_OK) {
                    mainActivity.connect()
                }
                Unit
            }
            else -> {
                val resultActivity = activity as ResultActivity
                if (result.resultCode == Activity.RESULT_OK) {
                    resultActivity.setResult(Activity.RESULT_OK)
                }
                resultActivity.finish()
                Unit
            }
        }
    }
}
