/*
 * Wraps the inflated activity_base_fragment layout, whose root is itself the FrameLayout exposed
 * as container, so callers reach it through a typed field instead of a lookup. Both inflate
 * overloads lead to bind, which only casts the root.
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
import norravio.android.scanner.lawyer.model.ocr.ServerSummonsResult;

public final class ActivityBaseFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView: the layout has no separately identified child, so bind aliases the
   * root here.
   */
  @NonNull
  public final FrameLayout container;

  private ActivityBaseFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBaseFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBaseFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so parent only supplies layout params; when attaching,
    // parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_base_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBaseFragmentBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException(ServerSummonsResult.decode(""));
    }

    FrameLayout container = (FrameLayout) rootView;

    return new ActivityBaseFragmentBinding((FrameLayout) rootView, container);
  }
}
