/*
 * A single function object serves several server-list callbacks: kind picks the behaviour and p1
 * carries that kind's argument. Kind 0 handles back presses. It logs an event and asks the
 * activity to run an ad flow before continuing through ServersActivityAction. Every other kind
 * treats p1 as the chosen ProxyServer.
 */
package app.ui

import akf.alah.cao.net.NetClient
import androidx.activity.OnBackPressedCallback
import app.ads.AdPosition
import app.ads.AdEvent
import app.ads2.ProxyServer
import fia.cirao.ijo.app.activity.ServersActivity
import fia.cirao.ijo.app.logger.EventLogger

class ServersCallbacks(
    private val activity: ServersActivity,
    private val kind: Int
) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        when (kind) {

            0 -> {
                // For kind 0, p1 must be an OnBackPressedCallback, or the cast throws
                // ClassCastException.
                val callback = p1 as OnBackPressedCallback

                // The ad position follows the connection state at the moment of the back press:
                // connected picks Inter_2, otherwise Inter_1.
                val pos = if (NetClient.connected.get())
                    AdPosition.Inter_2
                else
                    AdPosition.Inter_1

                EventLogger.log("rozy_listBack")

                activity.launchInScope(
                    pos,
                    AdEvent.ServerListBack,
                    null,
                    ServersActivityAction(activity, 0)
                )
            }

            // Kinds 1 and 2, and any other value, all select p1 as the server. A null or
            // non-server p1 fails the cast.
            1, 2 -> {
                activity.selectServer(p1 as ProxyServer)
            }

            else -> {
                activity.selectServer(p1 as ProxyServer)
            }
        }
    }
}
