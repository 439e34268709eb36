/*
 * Adapts a PagerState to a tab row indicator slot: each call passes the tab positions, the pager's
 * current page and its offset fraction to TabIndicator.
 */
package app.ui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.TabPosition
import androidx.compose.runtime.Composable
import app.addtime.TabIndicator

@OptIn(ExperimentalFoundationApi::class)
class PagerTabIndicator(private val pagerState: PagerState) {

    @Composable
    operator fun invoke(tabPositions: List<TabPosition>) {
        // Nothing is drawn while the tab list is empty.
        if (tabPositions.isNotEmpty()) {
            TabIndicator(
                tabPositions,
                pagerState.currentPage,
                pagerState.currentPageOffsetFraction
            )
        }
    }
}
