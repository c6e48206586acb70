/*
 * Wraps a layout that consists of a FrameLayout root with no child references. bind therefore only
 * does a null check and a cast. The inflate overloads create the root and can optionally add it to
 * a parent.
 */
package norravio.android.scanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import norravio.android.scanner.R;
import norravio.android.scanner.util.DirectoryUtils;

public final class ScenarioPagerBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    private ScenarioPagerBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ScenarioPagerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ScenarioPagerBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout params during inflation; attaching happens below when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.scenario_pager, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ScenarioPagerBinding bind(@NonNull View rootView) {
        // There are no child lookups, so there is no resource name to report. A null root gets a
        // message taken only from DirectoryUtils.decodeString.
        if (rootView == null) {
            throw new NullPointerException(DirectoryUtils.decodeString(""));
        }

        // The root must be a FrameLayout; any other view type throws ClassCastException here.
        return new ScenarioPagerBinding((FrameLayout) rootView);
    }
}
