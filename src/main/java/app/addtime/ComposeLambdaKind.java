/*
 * Stores the arguments of one composable call so that the Compose runtime can replay it when that
 * call's restart scope recomposes. The kind field picks which composable invoke calls. The other
 * fields are passed through unchanged, apart from the update to the changed flags.
 * ConnectionStatusText registers an instance with kind 1.
 */
package app.addtime;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposeLambdaKind implements Function2 {
    public final int kind;
    public final Modifier modifier;
    public final int changed;
    public final int defaults;

    /**
     * The parameters come in a different order from the fields, with kind last, so the trailing 1
     * in statusText selects the status text branch.
     */
    public ComposeLambdaKind(Modifier modifier, int changed, int defaults, int kind) {
        this.kind = kind;
        this.modifier = modifier;
        this.changed = changed;
        this.defaults = defaults;
    }

    // Restarts one of three composables, chosen by kind
    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                ConnectionTimer.INSTANCE.showTimer(this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                ConnectionStatusText.statusText(this.modifier, composer2, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
                return Unit.INSTANCE;
            // Any kind other than 0 or 1 ends up here, so any unlisted value replays the traffic
            // row.
            default:
                Composer composer3 = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                TrafficComposables.INSTANCE.TrafficRow(this.modifier, composer3, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
                return Unit.INSTANCE;
        }
    }
}
