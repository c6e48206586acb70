/*
 * Binds a welcome layout with a FrameLayout root: a LinearLayout, a CardView, a header ImageView
 * and a title TextView. inflate builds the tree from the layout, and bind looks up the four
 * children by id in declaration order. bind returns a holder only if all four exist; otherwise it
 * throws with the first missing id's name. getRoot gives the root back as a FrameLayout for adding
 * to a fragment or container.
 */
package norravio.android.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norravio.android.sdk.R;

public final class NsFragmentWelcomeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout controlMask;

  @NonNull
  public final CardView cvPartialLoginRegister;

  @NonNull
  public final ImageView imgHeadBackground;

  @NonNull
  public final TextView tvLoginRegisterTitle;

  /**
   * Private; bind calls it only after checking each child, which keeps every public field
   * non-null.
   */
  private NsFragmentWelcomeBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout controlMask, @NonNull CardView cvPartialLoginRegister,
      @NonNull ImageView imgHeadBackground, @NonNull TextView tvLoginRegisterTitle) {
    this.rootView = rootView;
    this.controlMask = controlMask;
    this.cvPartialLoginRegister = cvPartialLoginRegister;
    this.imgHeadBackground = imgHeadBackground;
    this.tvLoginRegisterTitle = tvLoginRegisterTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NsFragmentWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so nothing is attached and no container layout params apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NsFragmentWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate returns the layout's own root because attachToRoot is false. A true attachToParent
    // then attaches it with addView, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.ns_fragment_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NsFragmentWelcomeBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // Because id is reassigned before each lookup, a layout without img_head_background breaks on
    // the third check with id equal to R.id.img_head_background, and that resource name is what
    // the exception carries.
    missingId: {
      id = R.id.control_mask;
      LinearLayout controlMask = ViewBindings.findChildViewById(rootView, id);
      if (controlMask == null) {
        break missingId;
      }

      id = R.id.cv_partial_login_register;
      CardView cvPartialLoginRegister = ViewBindings.findChildViewById(rootView, id);
      if (cvPartialLoginRegister == null) {
        break missingId;
      }

      id = R.id.img_head_background;
      ImageView imgHeadBackground = ViewBindings.findChildViewById(rootView, id);
      if (imgHeadBackground == null) {
        break missingId;
      }

      id = R.id.tv_login_register_title;
      TextView tvLoginRegisterTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginRegisterTitle == null) {
        break missingId;
      }

      // Reached only with all four children found; the cast fails with ClassCastException if the
      // root is not a FrameLayout.
      return new NsFragmentWelcomeBinding((FrameLayout) rootView, controlMask,
          cvPartialLoginRegister, imgHeadBackground, tvLoginRegisterTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
