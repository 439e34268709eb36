/*
 * Replays TrafficItem with its stored modifier, enabled flag, changed flags and defaults mask
 * whenever the Compose runtime restarts that item's scope.
 */
package app.addtime;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposeLambdaToggle implements Function2 {
    public final Modifier modifier;
    public final boolean enabled;
    public final int changed;
    public final int defaults;

    public ComposeLambdaToggle(Modifier modifier, boolean enabled, int changed, int defaults) {
        this.modifier = modifier;
        this.enabled = enabled;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // The flags in changedArg are replaced by the stored changed value, which has its lowest
        // bit ORed in and goes through updateChangedFlags.
        TrafficComposables.INSTANCE.TrafficItem(this.modifier, this.enabled, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
        return Unit.INSTANCE;
    }
}
