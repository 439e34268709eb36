package app.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow

import kotlinx.coroutines.CoroutineScope

/**
 * Pairs checker kind 0 with collector kind 0; it collects until the scope is cancelled.
 */
class ListScrollCollector(
    private val listState: LazyListState,
    private val state: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        snapshotFlow(LazyListEndChecker(listState, 0))
            .collect(ScrollStateCollector(0, state))
    }

}

// The collector that turns "scrolled to the end" into the rate sheet's flag, under the name these
// collectors call it by.
typealias ScrollStateCollector = DialogStateCollector
