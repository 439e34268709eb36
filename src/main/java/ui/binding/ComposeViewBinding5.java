/*
 * A ViewBinding whose root is the single ComposeView given to its constructor; getRoot returns
 * that same view.
 */
package ui.binding;

import android.view.View;

import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;

public final class ComposeViewBinding5 implements ViewBinding {
    public final ComposeView composeView;

    public ComposeViewBinding5(ComposeView rootView) {
        this.composeView = rootView;
    }

    @Override
    public final View getRoot() {
        return composeView;
    }
}
