/*
 * Flow collector that turns each emitted Boolean into the value of a Compose MutableState. The
 * state becomes true only when the emission is true and the shared preferences do not record the
 * server dialog as shown. All three modes run identical logic. Each emit returns Unit at once
 * without suspending.
 */
package app.ui;

import android.content.SharedPreferences;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

import app.ads2.AppHelper;

public final class DialogStateCollector implements FlowCollector {
    public final int mode;
    public final MutableState state;

    public DialogStateCollector(int index, MutableState mutableState) {
        this.mode = index;
        this.state = mutableState;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        switch (this.mode) {
            case 0:
                // The cast result is unboxed for the boolean parameter, so a null emission throws
                // NullPointerException.
                return updateDialogState((Boolean) obj);
            case 1:
                return updateDialogState((Boolean) obj);
            default:
                return updateDialogState((Boolean) obj);
        }
    }

    public final Object updateDialogState(boolean value) {
        // Because it starts false, a false emission always hides the dialog, whatever the
        // preferences hold.
        boolean newState = false;
        switch (this.mode) {
            case 0:
                if (value) {
                    SharedPreferences prefs = AppHelper.prefs;
                    // When AppHelper.prefs is still null, the flag counts as unset and the dialog
                    // shows. A missing key also reads as false.
                    if (prefs == null || !prefs.getBoolean("rozy_showed_dialog_in_server", false)) {
                        newState = true;
                    }
                }
                // The state is written on every emission, so it always mirrors the latest flow
                // value.
                this.state.setValue(newState);
                return Unit.INSTANCE;
            case 1:
                if (value) {
                    SharedPreferences prefs2 = AppHelper.prefs;
                    if (prefs2 == null || !prefs2.getBoolean("rozy_showed_dialog_in_server", false)) {
                        newState = true;
                    }
                }
                this.state.setValue(newState);
                return Unit.INSTANCE;
            default:
                if (value) {
                    SharedPreferences prefs3 = AppHelper.prefs;
                    if (prefs3 == null || !prefs3.getBoolean("rozy_showed_dialog_in_server", false)) {
                        newState = true;
                    }
                }
                this.state.setValue(newState);
                return Unit.INSTANCE;
        }
    }
}
