package app.addtime;

import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.RecomposeScopeImpl;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;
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
    /**
     * Bit 0 of defaults means no modifier was passed. In that case dirty gains 6, and the default
     * modifier is used.
     */
    public static final void statusText(Modifier modifier, Composer composer, int changed, int defaults) {
        int dirty;
        ComposerImpl composerImpl = composer.o(1075576409);
        int defaultModifier = defaults & 1;
        if (defaultModifier != 0) {
            dirty = changed | 6;
        } else if ((changed & 14) == 0) {
            dirty = (composerImpl.H(modifier) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        Modifier modifier2 = modifier;
        // Skip when nothing changed
        if ((dirty & 11) != 2 || !composerImpl.r()) {
            modifier2 = defaultModifier != 0 ? Modifier.k : modifier;
            composerImpl.e(1729797275);
            LocalViewModelStoreOwner.a.getClass();
            ViewModelStoreOwner owner = LocalViewModelStoreOwner.a(composerImpl);
            // Composition fails at once when no ViewModelStoreOwner is provided.
            if (owner == null) {
                throw new IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner".toString());
            }
            CreationExtras creationExtras = owner instanceof HasDefaultViewModelProviderFactory
                    ? ((HasDefaultViewModelProviderFactory) owner).g() : CreationExtras.Empty.b;
            ConnectionViewModel connectionViewModel = (ConnectionViewModel) ViewModelKt.a(Reflection.a(ConnectionViewModel.class), owner, creationExtras, composerImpl);
            composerImpl.U(false);
            long color;
            int textRes = R.string.disconnected;
            // Only IDEA shows the connected text. Each branch opens e with its own key, matched by
            // the single U(false) below; keep them paired when adding states.
            switch (connectionViewModel.getState()) {
                case IDEA:
                    composerImpl.e(-497638912);
                    textRes = R.string.connected;
                    break;
                default:
                    composerImpl.e(-497637277);
                    break;
            }
            String text = StringResources_androidKt.a(textRes, composerImpl);
            composerImpl.U(false);
            // Every non-IDEA state passes Color.d with 0.5f through Color.b.
            switch (connectionViewModel.getState()) {
                case IDEA:
                    Color.b.getClass();
                    color = Color.d;
                    break;
                default:
                    Color.b.getClass();
                    long baseColor = Color.d;
                    color = Color.b(baseColor, 0.5f);
                    break;
            }
            // The shift moves the modifier bits into TextKt's second slot; for example, dirty 4
            // becomes 32.
            TextKt.b(text, modifier2, color, TextUnitKt.b(15), null, FontWeight.c, FontFamily.c, 0L, null, null, TextUnitKt.b(19), 0, false, 0, 0, null, null, composerImpl, (dirty << 3) & 112 | 0x30c00, 6, 129936);
        } else {
            composerImpl.v();
        }
        RecomposeScopeImpl scope = composerImpl.Y();
        if (scope != null) {
            // Stores the raw changed value, not dirty, with kind 1 so the restart reruns
            // statusText.
            scope.d = new ComposeLambdaKind(modifier2, changed, defaults, 1);
        }
    }
}
