package app.ui;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.pager.PagerState;
import androidx.compose.foundation.pager.PagerStateImpl;
import androidx.compose.material3.TabKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.res.StringResources_androidKt;

import dark.kash.master.blockvpn.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Composes three tabs bound to pagerState. A tab is selected when its index equals pagerState.j().
 */
public final class PagerTabsContent implements Function2 {

    public final PagerState pagerState;
    public final CoroutineScope scope;

    public PagerTabsContent(PagerStateImpl pagerState, CoroutineScope scope) {
        this.pagerState = pagerState;
        this.scope = scope;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        String tabText;
        Composer composer2 = (Composer) composer;
        if ((((Number) changed).intValue() & 11) == 2 && composer2.r()) {
            composer2.v();
        } else {
            // The count 3 must match the labels below: index 0 is location, 1 is game, and any
            // other index is video.
            for (int index = 0; index < 3; index++) {
                PagerState pagerState = this.pagerState;
                boolean isSelected = index == pagerState.j();
                // Unselected tabs get Color.b applied to the same Color.d with 0.4f.
                long color = isSelected
                        ? Color.d
                        : Color.b(Color.d, 0.4f);

                // Each branch wraps its string lookup in e(key) and F() with its own key. Keep the
                // keys distinct and each pair balanced.
                switch (index) {
                    case 0:
                        composer2.e(-1844297232);
                        tabText = StringResources_androidKt.a(R.string.location, composer2);
                        composer2.F();
                        break;
                    case 1:
                        composer2.e(-1844295092);
                        tabText = StringResources_androidKt.a(R.string.game, composer2);
                        composer2.F();
                        break;
                    default:
                        composer2.e(-1844292979);
                        tabText = StringResources_androidKt.a(R.string.video, composer2);
                        composer2.F();
                        break;
                }

                Modifier tabModifier = SizeKt.d(Modifier.k, 40);
                CoroutineScope scope = this.scope;

                // The click action captures the scope, pagerState and this tab's index.
                RateOrScrollAction tabAction = new RateOrScrollAction(scope, pagerState, index);

                ComposableLambda labelContent =
                        ComposableLambdaKt.b(composer2, -1830034958, new TabLabel(tabText, color));

                // isSelected and labelContent are passed per tab, so the label color follows the
                // selection.
                TabKt.a(12583296, 120, 0L, 0L, null, composer2, tabModifier, tabAction, labelContent, isSelected, false);
            }
        }
        return Unit.INSTANCE;
    }
}
