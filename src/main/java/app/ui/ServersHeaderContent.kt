package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ads2.HeaderItem
import app.addtime.AppBars
import app.ads2.ProxyServer
import fia.cirao.ijo.app.activity.ServersActivity

/**
 * Holds the header arguments so the composable forwards them unchanged to activity.serversHeader.
 */
internal class ServersHeaderContent(private val activity: ServersActivity, private val modifier: Modifier, private val header: HeaderItem, private val list: List<ProxyServer>, private val enabled: Boolean, private val click: (ProxyServer) -> Unit) {
    @Composable
    operator fun invoke() {
        activity.ServerItemCard(modifier, header, list, enabled, click)
    }
}

// The servers screen's top bar, under the argument names ServersContent passes: the faq icon
// opens the questions, the ping icon pings every server again.
@Composable
fun ServersHeader(updateLoadingState: () -> Unit, rozy_disconnect_listener: () -> Unit) =
    AppBars.ServersHeader(onFaqClick = updateLoadingState, onPingClick = rozy_disconnect_listener)
