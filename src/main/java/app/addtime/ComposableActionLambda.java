/*
 * Captures a composable call's arguments so that Compose can run the same call again when its
 * scope is invalidated. The fields hold the original arguments, and invoke passes them back
 * together with the composer given at restart.
 */
package app.addtime;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Restart lambda of ConnectionComposables: kind 1 reruns ConnectButton, any other kind StatusText,
 * with the saved modifier, callback and defaults.
 */
public final class ComposableActionLambda implements Function2 {
    public final Modifier modifier;
    public final Function0 onClick;
    public final int changed;
    public final int defaults;
    public final int kind;

    public ComposableActionLambda(Modifier modifier, Function0 onClick, int changed, int defaults, int kind) {
        this.modifier = modifier;
        this.onClick = onClick;
        this.changed = changed;
        this.defaults = defaults;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        if (this.kind == 1) {
            // Setting the low bit with | 1 asks the restarted composable to run its body rather
            // than skip it on unchanged arguments. This is Compose's usual restart pattern for the
            // changed flags, and updateChangedFlags adapts the saved flags for the new call.
            ConnectionComposables.ConnectButton(this.modifier, this.onClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
        } else {
            ConnectionComposables.StatusText(this.modifier, this.onClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
        }
        return Unit.INSTANCE;
    }
}
