package app.ui

import akf.alah.cao.net.NetClient

import app.ads.AdPosition

import fia.cirao.ijo.app.activity.LaunchActivity

import kotlinx.coroutines.CoroutineScope

class LaunchStatusCollector(private val activity: LaunchActivity) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Launch_2 once NetClient is connected, otherwise Launch_1.
        val position = if (NetClient.isConnected.get()) AdPosition.Launch_2 else AdPosition.Launch_1
        // Waits for the position's running job, if any, before its pool is read.
        position.currentJob()?.join()
        val items = position.pool.items
        items.removeAll { it.isExpired() }
        // Show the animated content once anything is left after filtering
        if (!items.isEmpty()) {
            activity.showState.value = true
        }
    }

}
