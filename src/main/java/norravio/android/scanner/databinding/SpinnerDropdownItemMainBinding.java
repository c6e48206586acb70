/*
 * Wraps a dropdown item layout whose root is itself a TextView. rootView and text1 are the same
 * object, so text set through text1 shows on the root. bind does only a null check and a cast,
 * with no child lookup.
 */
package norravio.android.scanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import norravio.android.scanner.R;
import norravio.android.scanner.lawyer.utils.CommonUtils;

public final class SpinnerDropdownItemMainBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView text1;

    /**
     * Takes the root and text1 separately, but bind passes the same view for both.
     */
    private SpinnerDropdownItemMainBinding(@NonNull TextView rootView, @NonNull TextView text1) {
        this.rootView = rootView;
        this.text1 = text1;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static SpinnerDropdownItemMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SpinnerDropdownItemMainBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // When attachToParent is true, parent must be non-null because addView is called on it.
        View root = inflater.inflate(R.layout.spinner_dropdown_item_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SpinnerDropdownItemMainBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            // There is no id lookup, so a null root produces a message without a resource name.
            throw new NullPointerException(CommonUtils.decode(""));
        }

        // The cast requires the layout root to be a TextView; any other root type throws
        // ClassCastException.
        TextView view = (TextView) rootView;
        return new SpinnerDropdownItemMainBinding(view, view);
    }
}
