/*
 * Draws one page of the servers pager as one of three lists, and each list keeps its own scroll
 * state.
 */
package app.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import fia.cirao.ijo.app.activity.ServersActivity

class ServersPagerContent(
    private val activity: ServersActivity,
    private val firstListState: LazyListState,
    private val secondListState: LazyListState,
    private val thirdListState: LazyListState
) {

    @Composable
    operator fun invoke(p1: PagerScope, page: Int) {
        val p3: Composer = currentComposer
        // Each page opens a replaceable group under its own key, so Compose keeps different pages'
        // slots apart. A page past 2 draws nothing but still opens and closes a group.
        p3.startReplaceableGroup(
            when (page) {
                0 -> -1844259810
                1 -> -1844257352
                2 -> -1844255082
                else -> -1337273389
            }
        )
        when (page) {
            0 -> {
                activity.RemainingServersList(state = firstListState)
            }
            1 -> activity.TopServersList(secondListState)
            2 -> activity.RemainingServersListContent(thirdListState)
        }
        p3.endReplaceableGroup()
    }
}
