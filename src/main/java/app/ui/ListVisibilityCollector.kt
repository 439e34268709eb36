/*
 * Turns LazyListEndChecker's mode-1 reading of listState into a snapshot flow and passes each
 * change to ScrollStateCollector with state; collecting suspends until cancelled.
 */
package app.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow

import kotlinx.coroutines.CoroutineScope

class ListVisibilityCollector(
    private val listState: LazyListState,
    private val state: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        snapshotFlow(LazyListEndChecker(listState, 1))
            .collect(ScrollStateCollector(1, state))
    }
}
