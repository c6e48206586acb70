/*
 * Wraps the FrameLayout root of the activity_splash_anniversary layout. The class exposes no child
 * views, so bind only checks the root for null and casts it.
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
import norravio.android.scanner.event.EventParams;

public final class ActivitySplashAnniversaryBinding implements ViewBinding {

  private final FrameLayout rootView;

  private ActivitySplashAnniversaryBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashAnniversaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashAnniversaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params. Attaching, when requested, happens on the next step and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_splash_anniversary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashAnniversaryBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass the cast and give a binding whose getRoot returns
    // null.
    if (rootView == null) {
      throw new NullPointerException(EventParams.decode(""));
    }

    // Throws ClassCastException if the layout's root is not a FrameLayout.
    return new ActivitySplashAnniversaryBinding((FrameLayout) rootView);
  }
}
