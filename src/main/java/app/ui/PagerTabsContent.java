/*
 * Compose content lambda that emits one PagerTab per index. For each tab it picks the label and
 * color from the pager's current page and attaches a RateOrScrollAction carrying the scope, pager
 * state and index. The whole body is skipped when Compose reports unchanged inputs and the
 * composer is skipping.
 */
package app.ui;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.pager.PagerState;
import androidx.compose.material3.TabKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.res.StringResources_androidKt;

import dark.kash.master.blockvpn.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import kotlinx.coroutines.CoroutineScope;

/**
 * Composes three tabs bound to pagerState. A tab is selected when its index equals the current page.
 */
public final class PagerTabsContent implements Function2 {

    /**
     * Read during composition for the current page and passed to every tab action.
     */
    public final PagerState pagerState;
    /**
     * Not used in composition itself, only passed unchanged to each tab's action.
     */
    public final CoroutineScope scope;

    public PagerTabsContent(PagerState pagerState, CoroutineScope scope) {
        this.pagerState = pagerState;
        this.scope = scope;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        String tabText;
        Composer composer2 = (Composer) composer;
        // Masking with 11 isolates the change bits, and 2 means unchanged, so the loop can be
        // skipped entirely.
        if ((((Number) changed).intValue() & 11) == 2 && composer2.getSkipping()) {
            composer2.skipToGroupEnd();
        } else {
            // The count of 3 must match the switch below, because every index above 1 gets the
            // video label.
            for (int index = 0; index < 3; index++) {
                PagerState pagerState = this.pagerState;
                // Reading getCurrentPage during composition makes the tabs recompose when the page
                // changes.
                boolean isSelected = index == pagerState.getCurrentPage();
                // Unselected tabs are the same white at 0.4 alpha.
                long color = isSelected
                        ? ColorKt.Color(0xFFFFFFFF)
                        : ColorKt.Color(0x66FFFFFF);

                // Each branch wraps its string lookup in a replace group with its own key. Keep the
                // keys distinct and each pair balanced.
                switch (index) {
                    case 0:
                        composer2.startReplaceableGroup(-1844297232);
                        tabText = StringResources_androidKt.stringResource(R.string.location, composer2, 0);
                        composer2.endReplaceableGroup();
                        break;
                    case 1:
                        composer2.startReplaceableGroup(-1844295092);
                        tabText = StringResources_androidKt.stringResource(R.string.game, composer2, 0);
                        composer2.endReplaceableGroup();
                        break;
                    default:
                        composer2.startReplaceableGroup(-1844292979);
                        tabText = StringResources_androidKt.stringResource(R.string.video, composer2, 0);
                        composer2.endReplaceableGroup();
                        break;
                }

                Modifier tabModifier = TabLabelKt.tabModifier(40);
                CoroutineScope scope = this.scope;

                // Each tab gets a fresh action that captures its own index, so a click refers to
                // that tab's page.
                RateOrScrollAction tabAction = new RateOrScrollAction(scope, pagerState, index);

                // The label lambda is remembered under a fixed key with tracking on and gets the
                // text and color chosen above.
                ComposableLambda labelContent =
                        ComposableLambdaKt.composableLambda(composer2, -1830034958, true, new TabLabel(tabText, color));

                // isSelected drives the tab's selected state, and the label lambda carries the
                // matching color.
                TabLabelKt.PagerTab(isSelected, tabAction, tabModifier, (Function3) labelContent, composer2, 0);
            }
        }
        return Unit.INSTANCE;
    }
}
