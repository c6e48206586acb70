/*
 * Wraps the partial_main_guide layout, whose root is a FrameLayout, in a binding that exposes only
 * that root; no children are looked up.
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
import norravio.android.scanner.util.DateUtils;

public final class PartialMainGuideBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private PartialMainGuideBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialMainGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialMainGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; with attachToParent true, a null parent makes
    // addView throw.
    View root = inflater.inflate(R.layout.partial_main_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialMainGuideBinding bind(@NonNull View rootView) {
    // bind checks only for a null root and then casts it, so a non-null view that is not a
    // FrameLayout throws ClassCastException instead.
    if (rootView == null) {
      throw new NullPointerException(DateUtils.decodeString(""));
    }
    return new PartialMainGuideBinding((FrameLayout) rootView);
  }
}
