/*
 * Suspending helpers that jump a PagerState straight to a page, with no scroll animation.
 */
package app.ui

import androidx.compose.foundation.pager.PagerState

suspend fun scrollToPage(
    pagerState: PagerState,
    page: Int
) = pagerState.scrollToPage(page)

// The form RateOrScrollAction calls.
suspend fun PagerState.ScrollToPageSuspend(page: Int) = scrollToPage(this, page)
