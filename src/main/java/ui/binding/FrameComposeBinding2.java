/*
 * A ViewBinding with a FrameLayout root and a ComposeView field; getRoot returns the FrameLayout,
 * while callers read the ComposeView directly from its field.
 */
package ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;

public final class FrameComposeBinding2 implements ViewBinding {
    public final FrameLayout frameLayout;
    public final ComposeView composeView;

    public FrameComposeBinding2(FrameLayout rootView, ComposeView composeView) {
        this.frameLayout = rootView;
        this.composeView = composeView;
    }

    @Override
    public final View getRoot() {
        return frameLayout;
    }
}
