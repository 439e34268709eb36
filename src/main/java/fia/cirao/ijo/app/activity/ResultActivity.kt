/*
 * Shows the result screen in a ComposeView. On start it loads the Reward_1 ad only when
 * NetClient.enabled is set and logs which way that flag read. Back presses go to ActionLambda
 * rather than finishing directly.
 */
package fia.cirao.ijo.app.activity

import akf.alah.cao.net.NetClient
import android.content.Intent
import android.view.View
import androidx.activity.addCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.platform.ComposeView
import androidx.viewbinding.ViewBinding
import app.ads.AdPosition
import app.ui.ActionLambda
import app.ui.ActivityResultHandler
import app.ui.ResultScreen
import dark.kash.master.blockvpn.R
import fia.cirao.ijo.app.activity.base.BaseActivity
import fia.cirao.ijo.app.logger.EventLogger
import ui.binding.ComposeViewBinding5

class ResultActivity : BaseActivity<ComposeViewBinding5>() {

    /**
     * Registered in a property initializer during construction, so it exists before the activity
     * starts, as the Activity Result API requires.
     */
    val resultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(),
            ActivityResultHandler(this, 3))

    override fun createBinding(): ViewBinding {
        val itv: View = layoutInflater.inflate(R.layout.activity_result, null, false)
            ?: throw NullPointerException("rootView")
        return ComposeViewBinding5(itv as ComposeView)
    }

    override fun handleIntent(intent: Intent) {
        if (NetClient.enabled.get()) {
            AdPosition.Reward_1.load()
        }
        EventLogger.logEvent(if (NetClient.enabled.get()) "rozy_re1" else "rozy_re2")

        onBackPressedDispatcher.addCallback {
            // Built with the same code 3 as the result handler, and called with the back callback
            // as its argument.
            ActionLambda(3, this@ResultActivity)(this)
        }
    }

    override fun setupContent(binding: ViewBinding) {
        val itv = (binding as ComposeViewBinding5).composeView
        itv.setContent {
            ResultScreen(this)
        }
    }
}
