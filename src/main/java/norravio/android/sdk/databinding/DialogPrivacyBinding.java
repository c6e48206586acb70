/*
 * Binds the dialog_privacy layout: a RelativeLayout holding four TextView fields, tvCancel,
 * tvClickable, tvConfim and tvParagraph. inflate delegates to bind, which resolves each id in turn
 * and stops at the first unresolved one. A binding is built only when all four views are found, so
 * its fields are never null.
 */
package norravio.android.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norravio.android.sdk.R;

public final class DialogPrivacyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvClickable;

  @NonNull
  public final TextView tvConfim;

  @NonNull
  public final TextView tvParagraph;

  /**
   * Only bind calls this, so every argument has already been found.
   */
  private DialogPrivacyBinding(@NonNull RelativeLayout rootView, @NonNull TextView tvCancel,
      @NonNull TextView tvClickable, @NonNull TextView tvConfim, @NonNull TextView tvParagraph) {
    this.rootView = rootView;
    this.tvCancel = tvCancel;
    this.tvClickable = tvClickable;
    this.tvConfim = tvConfim;
    this.tvParagraph = tvParagraph;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached. If attachToParent is true the parent must be non-null,
    // because addView is called on it directly.
    View root = inflater.inflate(R.layout.dialog_privacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPrivacyBinding bind(@NonNull View rootView) {
    int id;
    // Reaching the end of this labeled block means a lookup failed, and id identifies which one.
    missingId: {
      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_clickable;
      TextView tvClickable = ViewBindings.findChildViewById(rootView, id);
      if (tvClickable == null) {
        break missingId;
      }

      id = R.id.tv_confim;
      TextView tvConfim = ViewBindings.findChildViewById(rootView, id);
      if (tvConfim == null) {
        break missingId;
      }

      id = R.id.tv_paragraph;
      TextView tvParagraph = ViewBindings.findChildViewById(rootView, id);
      if (tvParagraph == null) {
        break missingId;
      }

      // A ClassCastException results if the layout's root is not a RelativeLayout.
      return new DialogPrivacyBinding((RelativeLayout) rootView, tvCancel, tvClickable, tvConfim,
          tvParagraph);
    }
    // The message uses the resource name in package:type/entry form rather than the bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
