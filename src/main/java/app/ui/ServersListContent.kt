/*
 * Composes the servers list through the activity, using serversList for mode 0 and serversListEnd
 * for any other mode. Both get the same list state.
 */
package app.ui

import androidx.compose.foundation.lazy.LazyListState
import fia.cirao.ijo.app.activity.ServersActivity

internal class ServersListContent(private val mode: Int, private val activity: ServersActivity, private val listState: LazyListState) {
    @androidx.compose.runtime.Composable
    operator fun invoke(changed: Any?) {
        when (mode) {
            0 -> activity.serversList(listState)
            else -> activity.serversListEnd(listState)
        }
    }
}
