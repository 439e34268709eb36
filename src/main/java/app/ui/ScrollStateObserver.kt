/*
 * Suspends until cancelled, collecting a snapshotFlow built from the list state and handing each
 * value to DialogStateCollector along with visibleState.
 */
package app.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow

suspend fun ScrollStateObserver(
    listState: LazyListState,
    visibleState: MutableState<Boolean>
) {
    snapshotFlow(LazyListEndChecker(listState, 2))
        .collect(DialogStateCollector(2, visibleState))
}
