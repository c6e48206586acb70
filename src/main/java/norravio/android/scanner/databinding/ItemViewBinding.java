/*
 * Binds the item_view layout, exposing its end_action and start_action TextViews, with inflate
 * delegating to bind, which resolves them in that order and throws with the resource name of the
 * first one missing.
 */
package norravio.android.scanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norravio.android.scanner.R;
import norravio.android.scanner.ui.dialog.AlertDialog;

/**
 * Instances come only from the static factories, so endAction and startAction are never null.
 */
public final class ItemViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView endAction;

  @NonNull
  public final TextView startAction;

  private ItemViewBinding(@NonNull LinearLayout rootView, @NonNull TextView endAction,
      @NonNull TextView startAction) {
    this.rootView = rootView;
    this.endAction = endAction;
    this.startAction = startAction;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attach false returns the layout's own root; a true attachToParent then adds
    // it to parent, which must be non-null.
    View root = inflater.inflate(R.layout.item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemViewBinding bind(@NonNull View rootView) {
    // Each child view is looked up in turn; the first missing one breaks out to the exception below.
    int id;
    // A failed lookup breaks out with id still holding that view's id for the message below.
    missingId: {
      // end_action is looked up before start_action, so when both are missing only end_action is
      // reported.
      id = R.id.end_action;
      TextView endAction = ViewBindings.findChildViewById(rootView, id);
      if (endAction == null) {
        break missingId;
      }

      id = R.id.start_action;
      TextView startAction = ViewBindings.findChildViewById(rootView, id);
      if (startAction == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException after both lookups
      // succeed.
      return new ItemViewBinding((LinearLayout) rootView, endAction, startAction);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the helper's result for an empty input followed by the missing id's resource
    // name.
    throw new NullPointerException(AlertDialog.decodeString("")
                                         .concat(missingId));
  }
}
