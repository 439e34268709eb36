/*
 * A Function2 that, called with a Composer and an ignored int, calls AppHelper.showEmptyDialog
 * with the stored flags plus bit value 1, passed through updateChangedFlags.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.ads2.AppHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class RecomposeWrapper implements Function2 {
    public final int flags;

    public RecomposeWrapper(int flags) {
        this.flags = flags;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        AppHelper.INSTANCE.showEmptyDialog(composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
        return Unit.INSTANCE;
    }
}
