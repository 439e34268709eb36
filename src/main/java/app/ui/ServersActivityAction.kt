package app.ui

import android.content.Intent
import app.vpn.ServerSelector
import fia.cirao.ijo.app.activity.QuestionActivity
import fia.cirao.ijo.app.activity.ServersActivity

/**
 * Maps kind to one screen action: 0 closes, 1 opens questions, 2 refreshes servers, anything else
 * selects ServerSelector.defaultServer.
 */
internal class ServersActivityAction(private val activity: ServersActivity, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> activity.finish()
            1 -> activity.startActivity(Intent(activity, QuestionActivity::class.java))
            2 -> activity.refreshServers()
            else -> ServersActivity.selectServer(activity, ServerSelector.defaultServer)
        }
    }
}
