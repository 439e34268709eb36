package app.vpn

import androidx.compose.runtime.mutableStateOf
import app.ads2.ProxyServer

object ServerSelector {

    private val defaultServer = ProxyServer("Smart Server", country = "fast")
    val serverMode: String get() = if (getSelectedServerState() == defaultServer) "smart" else "list"

    private val selectedServerState = mutableStateOf(defaultServer)

    // Selected server, initialised once from the current selection state
    var selectedServer: ProxyServer = getSelectedServerState()

    fun getSelectedServerState() : ProxyServer
    {
        return selectedServerState.value
    }
}
