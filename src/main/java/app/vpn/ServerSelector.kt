/*
 * Holds the chosen proxy server in Compose state, defaulting to a built-in server with code
 * "fast". serverMode is recomputed on each read: "smart" when the selection equals defaultServer
 * by ==, otherwise "list".
 */
package app.vpn

import androidx.compose.runtime.mutableStateOf
import app.ads2.ProxyServer

object ServerSelector {

    val defaultServer = ProxyServer("Smart Server", code = "fast")
    val smartServer: ProxyServer get() = defaultServer
    @get:JvmName("serverModeName")
    val serverMode: String get() = if (getSelectedServerState() == defaultServer) "smart" else "list"
    fun getServerMode() = serverMode

    /**
     * Writes through selectedServer go into this Compose state, so composables reading it
     * recompose.
     */
    val selectedServerState = mutableStateOf(defaultServer)

    // Selected server, kept in the selection state that the screens read
    var selectedServer: ProxyServer
        get() = getSelectedServerState()
        set(value) { selectedServerState.value = value }

    fun getSelectedServerState() : ProxyServer
    {
        return selectedServerState.value
    }
}
