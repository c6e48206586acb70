/*
 * Binds the item_single_selected layout, exposing the check-mark ImageView and the item name
 * TextView, with inflate delegating to bind, which resolves both ids in order and throws naming
 * the first one that is absent.
 */
package norravio.android.scanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norravio.android.scanner.R;
import norravio.android.scanner.util.DirectoryUtils;

/**
 * Only the static factories create instances, so imgChecked and itemName are always non-null.
 */
public final class ItemSingleSelectedBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imgChecked;

  @NonNull
  public final TextView itemName;

  private ItemSingleSelectedBinding(@NonNull FrameLayout rootView, @NonNull ImageView imgChecked,
      @NonNull TextView itemName) {
    this.rootView = rootView;
    this.imgChecked = imgChecked;
    this.itemName = itemName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSingleSelectedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSingleSelectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the row's own root; a true attachToParent then adds it
    // to parent, which must be non-null.
    View root = inflater.inflate(R.layout.item_single_selected, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSingleSelectedBinding bind(@NonNull View rootView) {
    // Each child view is looked up in turn; the first missing one breaks out to the exception below.
    int id;
    // On a break, id holds the id that failed, so the exception identifies the missing view.
    missingId: {
      // imgChecked is checked first, so it is the one reported when both views are missing.
      id = R.id.imgChecked;
      ImageView imgChecked = ViewBindings.findChildViewById(rootView, id);
      if (imgChecked == null) {
        break missingId;
      }

      id = R.id.itemName;
      TextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      // The root must be a FrameLayout; any other root type throws ClassCastException here.
      return new ItemSingleSelectedBinding((FrameLayout) rootView, imgChecked, itemName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the helper's result for an empty input followed by the package:type/entry
    // name of the missing id.
    throw new NullPointerException(DirectoryUtils.decodeString("")
                                         .concat(missingId));
  }
}
