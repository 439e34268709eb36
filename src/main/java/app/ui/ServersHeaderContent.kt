package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ads2.HeaderItem
import app.vpn.ServerItem
import fia.cirao.ijo.app.activity.ServersActivity

/**
 * Holds the header arguments so the composable forwards them unchanged to activity.serversHeader.
 */
internal class ServersHeaderContent(private val activity: ServersActivity, private val modifier: Modifier, private val header: HeaderItem, private val list: List<ServerItem>, private val enabled: Boolean, private val click: (String) -> Unit) {
    @Composable
    operator fun invoke() {
        activity.serversHeader(modifier, header, list, enabled, click)
    }
}
