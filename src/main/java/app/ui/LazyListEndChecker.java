/*
 * Checks whether a lazy list is scrolled to its end by reading the LazyListState layout info fresh
 * on each invoke and returning a boxed Boolean. Only the last visible item is examined, so the
 * answer changes as soon as scrolling moves it. An empty visible list gives false.
 */
package app.ui;

import androidx.compose.foundation.lazy.LazyListItemInfo;
import androidx.compose.foundation.lazy.LazyListState;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

/**
 * Returns true only when the item taken from the layout info has index totalItemsCount - 1 and its
 * itemEnd is at most the viewport end offset. All three modes run this identical check.
 */
public final class LazyListEndChecker implements Function0 {

    /**
     * Only selects a switch branch. Any int is accepted, because values other than 0 and 1 fall to
     * the default branch.
     */
    public final int mode;

    /**
     * Only read here. Invoking never scrolls or changes the list.
     */
    public final LazyListState listState;

    public LazyListEndChecker(LazyListState listState, int mode) {
        this.mode = mode;
        this.listState = listState;
    }

    @Override
    public final Object invoke() {
        int mode = this.mode;
        // Starts false, so any unmet condition, including a null last item, falls through to
        // false.
        boolean result = false;
        LazyListState listState = this.listState;
        switch (mode) {
            case 0:
                LazyListItemInfo lazyListItemInfo =
                        (LazyListItemInfo) CollectionsKt.lastOrNull(listState.getLayoutInfo().getVisibleItemsInfo());
                // With zero items the target index is -1, which no visible index equals, so an
                // empty list also gives false.
                int totalItemsCount = listState.getLayoutInfo().getTotalItemsCount();
                // A matching index alone is not enough, because the last item may still be partly
                // cut off past the viewport end.
                if (lazyListItemInfo != null && lazyListItemInfo.getIndex() == totalItemsCount - 1) {
                    // itemEnd is offset + size. For example, 900 + 120 = 1020 passes against a bound
                    // of 1020 but fails against 1019, because the test is inclusive.
                    int itemEnd = lazyListItemInfo.getOffset() + lazyListItemInfo.getSize();
                    if (itemEnd <= listState.getLayoutInfo().getViewportEndOffset()) {
                        result = true;
                    }
                }
                // Autoboxed to Boolean, since Function0 returns Object.
                return result;
            case 1:
                LazyListItemInfo lazyListItemInfo2 =
                        (LazyListItemInfo) CollectionsKt.lastOrNull(listState.getLayoutInfo().getVisibleItemsInfo());
                int totalItemsCount2 = listState.getLayoutInfo().getTotalItemsCount();
                // With totalItemsCount 5, the last visible item must have index 4 to pass this
                // test.
                if (lazyListItemInfo2 != null && lazyListItemInfo2.getIndex() == totalItemsCount2 - 1) {
                    int itemEnd2 = lazyListItemInfo2.getOffset() + lazyListItemInfo2.getSize();
                    if (itemEnd2 <= listState.getLayoutInfo().getViewportEndOffset()) {
                        result = true;
                    }
                }
                return result;
            default:
                LazyListItemInfo lazyListItemInfo3 =
                        (LazyListItemInfo) CollectionsKt.lastOrNull(listState.getLayoutInfo().getVisibleItemsInfo());
                int totalItemsCount3 = listState.getLayoutInfo().getTotalItemsCount();
                if (lazyListItemInfo3 != null && lazyListItemInfo3.getIndex() == totalItemsCount3 - 1) {
                    int itemEnd3 = lazyListItemInfo3.getOffset() + lazyListItemInfo3.getSize();
                    if (itemEnd3 <= listState.getLayoutInfo().getViewportEndOffset()) {
                        result = true;
                    }
                }
                return result;
        }
    }
}
