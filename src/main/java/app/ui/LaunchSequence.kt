package app.ui

import akf.alah.cao.net.NetClient
import app.ads.AdEvent
import app.ads.AdPosition
import app.addtime.isVisible
import fia.cirao.ijo.app.activity.LaunchActivity
import fia.cirao.ijo.app.activity.base.BaseActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull

suspend fun CoroutineScope.LaunchSequence(activity: LaunchActivity) {
    // Waits for all three launched tasks, at most timeoutMillis; past it they are cancelled and the
    // sequence goes on without them.
    withTimeoutOrNull(activity.timeoutMillis.toLong()) {
        LaunchTasks(activity)
    }
    isVisible.value = true
    delay(400L)
    if (isActive) {
        val adPosition = if (NetClient.useSecondLaunchAd.get()) AdPosition.Launch_2 else AdPosition.Launch_1
        BaseActivity.launchInScope(activity, adPosition, AdEvent.Launch, onClosed = DispatchingLambda(
            0, activity))
    }
}
