/*
 * Gives typed access to the activity_setting layout's root ComposeView, in the form ViewBinding
 * generates. Both inflate overloads end in bind, which casts the root; a layout whose root is not
 * a ComposeView fails there with ClassCastException.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;

import dark.kash.master.blockvpn.R;

/**
 * ViewBinding for activity_setting, whose root is the ComposeView itself, with no wrapping layout.
 */
public final class ActivitySettingBinding implements ViewBinding {
    public final ComposeView composeView;

    private ActivitySettingBinding(ComposeView rootView) {
        this.composeView = rootView;
    }

    @Override
    public final View getRoot() {
        return composeView;
    }

    public static ActivitySettingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivitySettingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false still lets the parent supply layout params; the view
        // is added by hand only when asked. A true flag with a null parent throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.activity_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivitySettingBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new ActivitySettingBinding((ComposeView) rootView);
    }
}
