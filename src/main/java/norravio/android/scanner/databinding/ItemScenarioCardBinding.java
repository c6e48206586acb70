/*
 * Binds the item_scenario_card layout, where the root ShadowLayout doubles as the card itself,
 * exposing the icon, the title and the subtitle. inflate delegates to bind, which takes the card
 * directly from the root and resolves the three inner views by id, throwing with the name of the
 * first missing one. rootView and cardView therefore hold the same object.
 */
package norravio.android.scanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norravio.android.scanner.R;
import norravio.android.scanner.ui.dialog.AlertDialog;
import norravio.android.scanner.widget.ShadowLayout;

/**
 * Instances come only from the static factories, so all four child fields are non-null.
 */
public final class ItemScenarioCardBinding implements ViewBinding {
  @NonNull
  private final ShadowLayout rootView;

  /**
   * The same object as rootView, exposed under its own field name.
   */
  @NonNull
  public final ShadowLayout cardView;

  @NonNull
  public final ImageView ivCardIcon;

  @NonNull
  public final TextView tvCardSubTitle;

  @NonNull
  public final TextView tvCardTitle;

  private ItemScenarioCardBinding(@NonNull ShadowLayout rootView, @NonNull ShadowLayout cardView,
      @NonNull ImageView ivCardIcon, @NonNull TextView tvCardSubTitle,
      @NonNull TextView tvCardTitle) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.ivCardIcon = ivCardIcon;
    this.tvCardSubTitle = tvCardSubTitle;
    this.tvCardTitle = tvCardTitle;
  }

  @Override
  @NonNull
  public ShadowLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemScenarioCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScenarioCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the card root; a true attachToParent then adds it to
    // parent, which must be non-null.
    View root = inflater.inflate(R.layout.item_scenario_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScenarioCardBinding bind(@NonNull View rootView) {
    // Each child view is looked up in turn; the first missing one breaks out to the exception below.
    int id;
    missingId: {
      // findChildViewById never matches the root itself, so the card is taken from rootView by a
      // direct cast; a root that is not a ShadowLayout throws ClassCastException before any lookup
      // runs.
      ShadowLayout cardView = (ShadowLayout) rootView;

      // The three inner lookups run in a fixed order, and the first missing id is the one
      // reported.
      id = R.id.ivCardIcon;
      ImageView ivCardIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivCardIcon == null) {
        break missingId;
      }

      id = R.id.tvCardSubTitle;
      TextView tvCardSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCardSubTitle == null) {
        break missingId;
      }

      id = R.id.tvCardTitle;
      TextView tvCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCardTitle == null) {
        break missingId;
      }

      // Passes the root object twice, once as the private root and once as cardView.
      return new ItemScenarioCardBinding((ShadowLayout) rootView, cardView, ivCardIcon,
          tvCardSubTitle, tvCardTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the helper's result for an empty input followed by the missing id's resource
    // name.
    throw new NullPointerException(AlertDialog.decodeString("")
                                         .concat(missingId));
  }
}
