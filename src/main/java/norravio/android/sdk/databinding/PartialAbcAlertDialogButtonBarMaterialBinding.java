/*
 * Inflates or wraps partial_abc_alert_dialog_button_bar_material, a ButtonBarLayout holding three
 * buttons under the framework ids android.R.id.button1 to button3 and a Space under this package's
 * R.id.spacer. inflate builds the view tree and hands its root to bind, which looks up each child
 * in turn, stops at the first absent one, and builds the binding only when all four exist.
 */
package norravio.android.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.ButtonBarLayout;
import androidx.legacy.widget.Space;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norravio.android.sdk.R;

public final class PartialAbcAlertDialogButtonBarMaterialBinding implements ViewBinding {
  @NonNull
  private final ButtonBarLayout rootView;

  @NonNull
  public final Button button1;

  @NonNull
  public final Button button2;

  @NonNull
  public final Button button3;

  @NonNull
  public final Space spacer;

  private PartialAbcAlertDialogButtonBarMaterialBinding(@NonNull ButtonBarLayout rootView,
      @NonNull Button button1, @NonNull Button button2, @NonNull Button button3,
      @NonNull Space spacer) {
    this.rootView = rootView;
    this.button1 = button1;
    this.button2 = button2;
    this.button3 = button3;
    this.spacer = spacer;
  }

  @Override
  @NonNull
  public ButtonBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialAbcAlertDialogButtonBarMaterialBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialAbcAlertDialogButtonBarMaterialBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.partial_abc_alert_dialog_button_bar_material, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialAbcAlertDialogButtonBarMaterialBinding bind(@NonNull View rootView) {
    // Set before every lookup, so after a break out of the labeled block it names exactly the view
    // that was not found.
    int id;
    missingId: {
      // These three ids come from the framework, so the layout must declare them as android ids
      // rather than ids of this package.
      id = android.R.id.button1;
      Button button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = android.R.id.button2;
      Button button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = android.R.id.button3;
      Button button3 = ViewBindings.findChildViewById(rootView, id);
      if (button3 == null) {
        break missingId;
      }

      id = R.id.spacer;
      Space spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      // The cast runs only after all four lookups succeed; a root that is not a ButtonBarLayout
      // throws ClassCastException here instead of the missing-view exception.
      return new PartialAbcAlertDialogButtonBarMaterialBinding((ButtonBarLayout) rootView, button1,
          button2, button3, spacer);
    }
    // getResourceName gives the package:type/entry form; if only button2 is absent, the message
    // ends with android:id/button2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
