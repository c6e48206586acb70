/*
 * Wraps the activity_welcome layout: a LinearLayout root with a fragment container, a toolbar and
 * a TencentCaptchaView. bind checks the three children in that order and stops at the first
 * missing one, so the error names only that view. Both inflate overloads always pass through bind,
 * so no binding exists without all three views.
 */
package norravio.android.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norravio.android.sdk.R;
import norravio.android.sdk.ui.welcome.TencentCaptchaView;

public final class ActivityWelcomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TencentCaptchaView verifyCoderFrame;

  private ActivityWelcomeBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout fragmentContainer, @NonNull Toolbar toolbar,
      @NonNull TencentCaptchaView verifyCoderFrame) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.toolbar = toolbar;
    this.verifyCoderFrame = verifyCoderFrame;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached; the caller adds getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated root as the returned view instead of the parent, which bind
    // requires.
    View root = inflater.inflate(R.layout.activity_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWelcomeBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in order: fragment container, toolbar, captcha view. A break jumps to the error
    // path with id left at the failed lookup.
    missingId: {
      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.verifyCoderFrame;
      TencentCaptchaView verifyCoderFrame = ViewBindings.findChildViewById(rootView, id);
      if (verifyCoderFrame == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout whose root has another type fails here.
      return new ActivityWelcomeBinding((LinearLayout) rootView, fragmentContainer, toolbar,
          verifyCoderFrame);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so a mismatch between layout and binding surfaces as soon as inflate
    // or bind runs.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
