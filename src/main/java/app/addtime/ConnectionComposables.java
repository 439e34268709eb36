/*
 * Draws the connect button and its status line from the state of a shared ConnectionViewModel.
 * Both composables get the view model from the current ViewModelStoreOwner, choose an image or a
 * string by the ordinal of getState(), and wrap the caller's function0 in a remembered
 * ClickHandler. While the ordinal is 1 or 3 the image spins, and the text shows a percentage read
 * from a remembered Animatable driven by launched effects. Each function follows the Compose
 * restart-group protocol: it may skip its body when both arguments are reported unchanged, and it
 * registers a lambda so it can be recomposed on its own.
 */
package app.addtime;

import android.content.Context;

import androidx.compose.animation.core.Animatable;
import androidx.compose.animation.core.AnimatableKt;
import androidx.compose.animation.core.AnimationSpecKt;
import androidx.compose.animation.core.EasingKt;
import androidx.compose.animation.core.InfiniteTransition;
import androidx.compose.animation.core.InfiniteTransitionKt;
import androidx.compose.foundation.ClickableKt;
import androidx.compose.foundation.ImageKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.RecomposeScopeImpl;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.State;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.draw.ClipKt;
import androidx.compose.ui.draw.RotateKt;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.graphics.colorspace.ColorSpaces;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.TextUnitKt;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner;
import androidx.lifecycle.viewmodel.compose.ViewModelKt;

import dark.kash.master.blockvpn.R;

import app.ui.ClickHandler;

import java.util.Arrays;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

import fia.cirao.ijo.state.CallBack;

import viewmodel.ConnectionViewModel;

public abstract class ConnectionComposables {

    /**
     * Shows one of four mipmap images chosen by the state ordinal. changed holds the caller's
     * change bits per parameter (mask 14 for modifier, mask 112 for function0); defaults has bit
     * value 1 when modifier was omitted and 2 when function0 was.
     */
    public static final void ConnectButton(Modifier modifier, final Function0 function0, Composer composer, int changed, int defaults) {
        Composer composerImpl = composer.startRestartGroup(1461285273);
        int useDefaultModifier = defaults & 1;
        int dirty;
        Modifier resolvedModifier;
        // An omitted modifier counts as unchanged: 6 masks to 2 under the skip check, and
        // Modifier.Companion is put in place only once the body runs.
        if (useDefaultModifier != 0) {
            dirty = changed | 6;
            resolvedModifier = modifier;
        } else if ((changed & 14) == 0) {
            resolvedModifier = modifier;
            dirty = changed | (composerImpl.changed(modifier) ? 4 : 2);
        } else {
            resolvedModifier = modifier;
            dirty = changed;
        }
        if ((defaults & 2) != 0) {
            dirty |= 48;
        } else if ((changed & 112) == 0) {
            dirty |= composerImpl.changedInstance(function0) ? 32 : 16;
        }
        // Mask 91 keeps bit value 1 plus the low change bits of both slots, and 18 means the
        // modifier slot reads 2 and the lambda slot reads 16, both unchanged. Example: changed 0,
        // defaults 1 and the same lambda give dirty 6 | 16 = 22, and 22 & 91 = 18, so the body is
        // skipped if the composer allows skipping.
        if ((dirty & 91) == 18 && composerImpl.getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            if (useDefaultModifier != 0) {
                resolvedModifier = Modifier.Companion;
            }

            composerImpl.startReplaceGroup(1729797275);

            ViewModelStoreOwner viewModelStoreOwner =
                LocalViewModelStoreOwner.INSTANCE.getCurrent(composerImpl, 6);
            // Outside any ViewModelStoreOwner the button cannot get its view model, so composition
            // fails here with IllegalStateException.
            if (viewModelStoreOwner == null) {
                throw new IllegalStateException(
                    ("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner").toString());
            }
            CreationExtras extras =
                (viewModelStoreOwner instanceof HasDefaultViewModelProviderFactory)
                    ? ((HasDefaultViewModelProviderFactory) viewModelStoreOwner).getDefaultViewModelCreationExtras()
                    : CreationExtras.Empty.INSTANCE;

            // viewModel returns the instance already held in the owner's store for this class and
            // creates it only the first time, so ConnectButton and StatusText under the same owner
            // read the same ConnectionViewModel.
            ConnectionViewModel connectionViewModel = (ConnectionViewModel) ViewModelKt.viewModel(Reflection.getOrCreateKotlinClass(ConnectionViewModel.class), viewModelStoreOwner, null, null, extras, composerImpl, 0, 0);
            composerImpl.endReplaceGroup();

            // Each ordinal opens a replace group with its own key, so what a branch remembers,
            // such as its click handler or infinite transition, belongs to that state and is
            // dropped when the state changes.
            int ordinal = connectionViewModel.getState().ordinal();
            Painter painter;
            Modifier imageModifier;
            if (ordinal == 0) {
                composerImpl.startReplaceGroup(1003858773);
                painter = PainterResources_androidKt.painterResource(R.mipmap.start, composerImpl, 0);
                Modifier clip = ClipKt.clip(ComposeHelpers.size(resolvedModifier, 248),
                    RoundedCornerShapeKt.getCircleShape());
                composerImpl.startReplaceGroup(32389771);
                // The handler is rebuilt only when function0 arrived as a different instance (slot
                // bits 32) or nothing is remembered yet; otherwise the remembered one is reused,
                // so clickable does not get a new lambda on every recomposition.
                boolean changedInvalidate = (dirty & 112) == 32;
                Object next = composerImpl.rememberedValue();
                if (changedInvalidate || next == Composer.Companion.getEmpty()) {
                    next = new ClickHandler(function0, 3);
                    composerImpl.updateRememberedValue(next);
                }
                composerImpl.endReplaceGroup();
                imageModifier = ComposeHelpers.clickable(clip, (Function0) next);
            } else if (ordinal == 1) {
                composerImpl.startReplaceGroup(1004581755);
                // The angle runs from 0 to 360 over a 1000 ms linear tween wrapped by
                // ComposeHelpers.infiniteRepeatable; reading rotation.getValue during composition
                // recomposes the button each time the angle changes.
                State rotation = InfiniteTransitionKt.animateFloat(
                    InfiniteTransitionKt.rememberInfiniteTransition("", composerImpl, 0, 0), 0.0F, 360.0F,
                    ComposeHelpers.infiniteRepeatable(AnimationSpecKt.tween(1000, 0, EasingKt.getLinearEasing())),
                    "", composerImpl, 0, 0);
                painter = PainterResources_androidKt.painterResource(R.mipmap.connecting, composerImpl, 0);
                Modifier sized = ComposeHelpers.size(resolvedModifier, 248);
                // No clickable is added in this branch or the ordinal 3 branch, so the spinning
                // image ignores taps.
                imageModifier = RotateKt.rotate(sized, ((Number) rotation.getValue()).floatValue());
            } else if (ordinal == 2) {
                composerImpl.startReplaceGroup(1004214033);
                painter = PainterResources_androidKt.painterResource(R.mipmap.connected, composerImpl, 0);
                Modifier clip = ClipKt.clip(ComposeHelpers.size(resolvedModifier, 248),
                    RoundedCornerShapeKt.getCircleShape());
                composerImpl.startReplaceGroup(32401355);
                boolean changedInvalidate = (dirty & 112) == 32;
                Object next = composerImpl.rememberedValue();
                if (changedInvalidate || next == Composer.Companion.getEmpty()) {
                    // Same remember rule as ordinal 0, but the ClickHandler is built with 4
                    // instead of 3.
                    next = new ClickHandler(function0, 4);
                    composerImpl.updateRememberedValue(next);
                }
                composerImpl.endReplaceGroup();
                imageModifier = ComposeHelpers.clickable(clip, (Function0) next);
            } else if (ordinal == 3) {
                composerImpl.startReplaceGroup(1005188952);
                State rotation = InfiniteTransitionKt.animateFloat(
                    InfiniteTransitionKt.rememberInfiniteTransition("", composerImpl, 0, 0), 0.0F, 360.0F,
                    ComposeHelpers.infiniteRepeatable(AnimationSpecKt.tween(1000, 0, EasingKt.getLinearEasing())),
                    "", composerImpl, 0, 0);
                painter = PainterResources_androidKt.painterResource(R.mipmap.disconnecting, composerImpl, 0);
                Modifier sized = ComposeHelpers.size(resolvedModifier, 248);
                imageModifier = RotateKt.rotate(sized, ((Number) rotation.getValue()).floatValue());
            } else {
                // Any other ordinal closes the group it just opened before throwing, so group
                // start and end calls stay balanced.
                composerImpl.startReplaceGroup(32382397);
                composerImpl.endReplaceGroup();
                throw new NoWhenBranchMatchedException();
            }

            // The image has an empty content description; the next line closes the branch group
            // opened by whichever ordinal ran.
            ImageKt.Image(painter, "", imageModifier, null, null, 0.0F, null, composerImpl, 56, 120);
            composerImpl.endReplaceGroup();
        }

        // When the runtime returns a scope, it keeps a ComposableActionLambda with the resolved
        // modifier, function0, the original changed and defaults, and tag 1, so this function can
        // be rerun alone when something it read changes.
        ScopeUpdateScope scopeUpdateScope = composerImpl.endRestartGroup();
        if (scopeUpdateScope != null) {
            scopeUpdateScope.updateScope(
                new ComposableActionLambda(resolvedModifier, function0, changed, defaults, 1));
        }
    }

    /**
     * Shows a status string for the same view model state, with a percentage during ordinals 1 and
     * 3, and makes the whole label clickable. Change bits, defaults and skipping work as in
     * ConnectButton.
     */
    public static final void StatusText(Modifier modifier, final Function0 function0, Composer composer, int changed, int defaults) {
        Composer composerImpl = composer.startRestartGroup(1509722982);
        int useDefaultModifier = defaults & 1;
        int dirty;
        Modifier resolvedModifier;
        if (useDefaultModifier != 0) {
            dirty = changed | 6;
            resolvedModifier = modifier;
        } else if ((changed & 14) == 0) {
            resolvedModifier = modifier;
            dirty = changed | (composerImpl.changed(modifier) ? 4 : 2);
        } else {
            resolvedModifier = modifier;
            dirty = changed;
        }
        if ((defaults & 2) != 0) {
            dirty |= 48;
        } else if ((changed & 112) == 0) {
            dirty |= composerImpl.changedInstance(function0) ? 32 : 16;
        }
        if ((dirty & 91) == 18 && composerImpl.getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            if (useDefaultModifier != 0) {
                resolvedModifier = Modifier.Companion;
            }

            composerImpl.startReplaceGroup(1729797275);

            ViewModelStoreOwner viewModelStoreOwner =
                LocalViewModelStoreOwner.INSTANCE.getCurrent(composerImpl, 6);
            if (viewModelStoreOwner == null) {
                throw new IllegalStateException(
                    ("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner").toString());
            }
            CreationExtras extras =
                (viewModelStoreOwner instanceof HasDefaultViewModelProviderFactory)
                    ? ((HasDefaultViewModelProviderFactory) viewModelStoreOwner).getDefaultViewModelCreationExtras()
                    : CreationExtras.Empty.INSTANCE;

            ConnectionViewModel connectionViewModel = (ConnectionViewModel) ViewModelKt.viewModel(Reflection.getOrCreateKotlinClass(ConnectionViewModel.class), viewModelStoreOwner, null, null, extras, composerImpl, 0, 0);
            composerImpl.endReplaceGroup();
            composerImpl.startReplaceGroup(-557613834);
            // The Animatable starts at 0.0 with a visibility threshold of 0.01 and is created only
            // on the first composition at this position; later passes reuse it, so progress
            // survives recomposition.
            Object next =
                composerImpl.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            if (next == empty) {
                next = AnimatableKt.Animatable(0.0F, 0.01F);
                composerImpl.updateRememberedValue(next);
            }
            Animatable animatable = (Animatable) next;

            composerImpl.endReplaceGroup();
            // Both effects are keyed on Unit.INSTANCE, which never changes, so an effect starts
            // only when its group is entered: moving between Connecting and Disconnecting stays in
            // this group and keeps the running effect, while leaving that pair switches groups,
            // cancelling one effect and starting the other.
            if ((connectionViewModel.getState() == CallBack.State.Connecting) || (connectionViewModel.getState() == CallBack.State.Disconnecting)) {
                composerImpl.startReplaceGroup(-105990966);

                EffectsKt.LaunchedEffect(
                    Unit.INSTANCE,
                    new FadeInAnimation2(animatable, (connectionViewModel.getState() == CallBack.State.Connecting) ? 10000 : 3000, null),
                    composerImpl, 6);

            } else {
                composerImpl.startReplaceGroup(-105621074);

                // In every other state the same Animatable is handed to StopAnimation instead.
                EffectsKt.LaunchedEffect(
                    Unit.INSTANCE,
                    new StopAnimation(animatable, null),
                    composerImpl, 6);

            }

            composerImpl.endReplaceGroup();

            int ordinal = connectionViewModel.getState().ordinal();
            String statusText;
            if (ordinal == 0) {
                composerImpl.startReplaceGroup(-557591481);
                statusText = StringResources_androidKt.stringResource(R.string.tap_to_connect, composerImpl, 0);
            } else if (ordinal == 1) {
                composerImpl.startReplaceGroup(-557588976);
                // The percentage is the animated value times 100, truncated by the int cast: 0.427
                // gives 42.7 and then "42%", which is formatted into the connecting_value
                // resource.
                Object[] objArr = {
                    (int) (((Number) animatable.getValue()).floatValue() * 100) + "%"
                };
                // Reading LocalConfiguration before the context ties this text to configuration
                // changes, so the resource string is fetched again when the configuration changes.
                composerImpl.consume(AndroidCompositionLocals_androidKt.getLocalConfiguration());
                statusText = ((Context) composerImpl.consume(AndroidCompositionLocals_androidKt.getLocalContext())).getResources()
                    .getString(R.string.connecting_value, Arrays.copyOf(objArr, 1));
            } else if (ordinal == 2) {
                composerImpl.startReplaceGroup(-557585278);
                statusText = StringResources_androidKt.stringResource(R.string.connected, composerImpl, 0);
            } else if (ordinal == 3) {
                composerImpl.startReplaceGroup(-557582829);
                // Same percentage rule, formatted into disconnecting_value.
                Object[] objArr2 = {
                    (int) (((Number) animatable.getValue()).floatValue() * 100) + "%"
                };
                composerImpl.consume(AndroidCompositionLocals_androidKt.getLocalConfiguration());
                statusText = ((Context) composerImpl.consume(AndroidCompositionLocals_androidKt.getLocalContext())).getResources()
                    .getString(R.string.disconnecting_value, Arrays.copyOf(objArr2, 1));
            } else {
                composerImpl.startReplaceGroup(-557592898);
                composerImpl.endReplaceGroup();
                throw new NoWhenBranchMatchedException();
            }
            composerImpl.endReplaceGroup();

            // Only the connected state (ordinal 2) is drawn at full opacity.
            long colorPrimary = connectionViewModel.getState().ordinal() == 2 ? ColorKt.Color(0xFFFFFFFFL) : ColorKt.Color(1f, 1f, 1f, 0.5F, ColorSpaces.INSTANCE.getSrgb());
            composerImpl.startReplaceGroup(-557569370);
            // As in ConnectButton, the ClickHandler, built here with 5, is recreated only when
            // function0 changed by instance or nothing is remembered; empty is the marker read
            // once above.
            boolean changedInvalidate =
                (dirty & 112) == 32;
            Object obj = composerImpl.rememberedValue();
            if ((changedInvalidate) || (obj == empty)) {
                obj = new ClickHandler(function0, 5);
                composerImpl.updateRememberedValue(obj);
            }
            composerImpl.endReplaceGroup();
            ComposeHelpers.StatusLabel(
                statusText,
                ComposeHelpers.clickable(resolvedModifier, (Function0) obj),
                colorPrimary,
                16,
                null,
                FontWeight.Companion.getSemiBold(),
                FontFamily.Companion.getSansSerif(),
                0L,
                null,
                null,
                19,
                0,
                false,
                0,
                0,
                null,
                null,
                composerImpl,
                199680,
                6,
                129936);

        }

        // Registers the rerun lambda as ConnectButton does, with tag 2.
        ScopeUpdateScope scopeUpdateScope = composerImpl.endRestartGroup();
        if (scopeUpdateScope != null) {
            scopeUpdateScope.updateScope(
                new ComposableActionLambda(resolvedModifier, function0, changed, defaults, 2));
        }
    }
}
