/*
 * Draws a one-line connection status label whose text and colour follow a ConnectionViewModel
 * found through the current ViewModelStoreOwner. statusText opens a restart group and works out
 * whether its modifier changed. It then either skips to the group end, or looks up the view model,
 * picks the string and colour, and draws through ComposeHelpers.StatusLabel. On exit it registers
 * a ComposeLambdaKind with kind 1, so that later recompositions call it again with the same
 * arguments.
 */
package app.addtime;

import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.RecomposeScopeImpl;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.graphics.colorspace.ColorSpaces;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.TextUnitKt;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner;
import androidx.lifecycle.viewmodel.compose.ViewModelKt;

import viewmodel.ConnectionViewModel;

import dark.kash.master.blockvpn.R;

import kotlin.jvm.internal.Reflection;

public abstract class ConnectionStatusText {
    public static final void statusText(Modifier modifier, Composer composer, int changed, int defaults) {
        int dirty;
        Composer composerImpl = composer.startRestartGroup(1075576409);
        // Bit 0 of defaults means the caller omitted the modifier. It is then marked static (6)
        // and later replaced by Modifier.Companion.
        int defaultModifier = defaults & 1;
        if (defaultModifier != 0) {
            dirty = changed | 6;
        } else if ((changed & 14) == 0) {
            dirty = (composerImpl.changed(modifier) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        // As an example of the skip test, a defaulted modifier gives bits 6, and 6 & 11 is 2, so
        // the body is skipped when the composer allows it. A changed modifier gives 4, and 4 & 11
        // is 0, so the body runs.
        Modifier resolvedModifier = modifier;
        // Skip when nothing changed
        if ((dirty & 11) != 2 || !composerImpl.getSkipping()) {
            resolvedModifier = defaultModifier != 0 ? Modifier.Companion : modifier;
            composerImpl.startReplaceGroup(1729797275);
            ViewModelStoreOwner owner = LocalViewModelStoreOwner.INSTANCE.getCurrent(composerImpl, 6);
            if (owner == null) {
                // Without an owner there is nowhere to keep the view model, so composition stops
                // with this exception.
                throw new IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner".toString());
            }
            // Owners that provide default creation extras pass them to the factory, and every
            // other owner gets empty extras.
            CreationExtras creationExtras = owner instanceof HasDefaultViewModelProviderFactory
                    ? ((HasDefaultViewModelProviderFactory) owner).getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
            ConnectionViewModel connectionViewModel = (ConnectionViewModel) ViewModelKt.viewModel(Reflection.getOrCreateKotlinClass(ConnectionViewModel.class), owner, null, null, creationExtras, composerImpl, 0, 0);
            composerImpl.endReplaceGroup();
            long color;
            int textRes = R.string.disconnected;
            // Only Connected shows the connected text. Each branch opens a replace group with its
            // own key, matched by the single endReplaceGroup() below; keep them paired when adding
            // states.
            switch (connectionViewModel.getState()) {
                case Connected:
                    composerImpl.startReplaceGroup(-497638912);
                    textRes = R.string.connected;
                    break;
                default:
                    composerImpl.startReplaceGroup(-497637277);
                    break;
            }
            String text = StringResources_androidKt.stringResource(textRes, composerImpl, 0);
            composerImpl.endReplaceGroup();
            // Every other state is white at 0.5 alpha.
            switch (connectionViewModel.getState()) {
                case Connected:
                    color = ColorKt.Color(0xFFFFFFFFL);
                    break;
                default:
                    color = ColorKt.Color(1f, 1f, 1f, 0.5f, ColorSpaces.INSTANCE.getSrgb());
                    break;
            }
            // Shifting by 3 and masking with 112 moves the modifier's flag bits from the first
            // parameter slot into the second, which is where StatusLabel takes its modifier.
            ComposeHelpers.StatusLabel(text, resolvedModifier, color, 15, null, FontWeight.Companion.getMedium(), FontFamily.Companion.getSansSerif(), 0L, null, null, 19, 0, false, 0, 0, null, null, composerImpl, (dirty << 3) & 112 | 0x30c00, 6, 129936);
        } else {
            composerImpl.skipToGroupEnd();
        }
        // A null scope means nothing here can be restarted, so no replay lambda is registered.
        ScopeUpdateScope scope = composerImpl.endRestartGroup();
        if (scope != null) {
            scope.updateScope(new ComposeLambdaKind(resolvedModifier, changed, defaults, 1));
        }
    }
}
