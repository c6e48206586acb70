/*
 * Binds the item_language layout, exposing the check-mark ImageView and the name TextView, with
 * inflate delegating to bind, which resolves both ids in order and throws naming the first one it
 * cannot find.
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
import norravio.android.scanner.util.ContextUtils;

/**
 * Only the static factories create instances, so imgChecked and languageName are never null.
 */
public final class ItemLanguageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imgChecked;

  @NonNull
  public final TextView languageName;

  private ItemLanguageBinding(@NonNull FrameLayout rootView, @NonNull ImageView imgChecked,
      @NonNull TextView languageName) {
    this.rootView = rootView;
    this.imgChecked = imgChecked;
    this.languageName = languageName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the item's own root; a true attachToParent then adds it
    // to parent, which must be non-null.
    View root = inflater.inflate(R.layout.item_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLanguageBinding bind(@NonNull View rootView) {
    // Each child view is looked up in turn; the first missing one breaks out to the exception below.
    int id;
    // On a break, id holds whichever of the two ids failed, and the throw below names it.
    missingId: {
      // imgChecked is looked up first, so it is reported when both views are missing.
      id = R.id.imgChecked;
      ImageView imgChecked = ViewBindings.findChildViewById(rootView, id);
      if (imgChecked == null) {
        break missingId;
      }

      id = R.id.languageName;
      TextView languageName = ViewBindings.findChildViewById(rootView, id);
      if (languageName == null) {
        break missingId;
      }

      // The root must be a FrameLayout; a different root type throws ClassCastException here.
      return new ItemLanguageBinding((FrameLayout) rootView, imgChecked, languageName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the helper's result for an empty input followed by the package:type/entry
    // name of the missing id.
    throw new NullPointerException(ContextUtils.decodeString("")
                                         .concat(missingId));
  }
}
