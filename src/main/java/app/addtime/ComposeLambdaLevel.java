/*
 * Replays AnimatedBar with the same modifier, bar value, changed flags and defaults mask whenever
 * the Compose runtime restarts that scope.
 */
package app.addtime;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposeLambdaLevel implements Function2 {
    public final Modifier modifier;
    public final int value;
    public final int changed;
    public final int defaults;

    public ComposeLambdaLevel(Modifier modifier, int value, int changed, int defaults) {
        this.defaults = defaults;
        this.modifier = modifier;
        this.value = value;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // The incoming flags are unboxed but ignored. Instead, the stored changed value is sent
        // with its lowest bit set and passed through updateChangedFlags.
        AnimatedBarKt.AnimatedBar(this.modifier, this.value, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
        return Unit.INSTANCE;
    }
}
