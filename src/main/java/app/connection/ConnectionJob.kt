/*
 * Polls a shared flag and corrects the home screen's state once the VPN drops. The loop suspends
 * rather than blocks, so cancelling its coroutine ends it at the next delay.
 */
package app.connection

import akf.alah.cao.net.NetClient
import fia.cirao.ijo.state.CallBack
import kotlinx.coroutines.delay
import viewmodel.ConnectionViewModel

/**
 * The connection's session on the home screen (ConnectionViewModel.connectionJob): it lasts while
 * the VPN stays connected, checked once a second, and App cancels it when the app goes to the
 * background. A connection that ended while the screen still shows Connected is shown as idle.
 */
class ConnectionJob(private val viewModel: ConnectionViewModel) {
    suspend operator fun invoke() {
        while (NetClient.isConnected.get()) delay(1000L)
        if (viewModel.currentState() == CallBack.State.Connected) viewModel.setState(CallBack.State.IDEA)
    }
}
