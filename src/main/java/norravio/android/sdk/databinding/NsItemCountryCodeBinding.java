/*
 * Binds a single-item layout: a LinearLayout root holding one TextView, so bind performs just one
 * id lookup. inflate creates the tree and calls bind, which either returns the holder or throws
 * with the TextView's id name if that view is absent.
 */
package norravio.android.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norravio.android.sdk.R;

public final class NsItemCountryCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textviewCountrycodesCountry;

  /**
   * Private; reached only from bind once the TextView has been found.
   */
  private NsItemCountryCodeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textviewCountrycodesCountry) {
    this.rootView = rootView;
    this.textviewCountrycodesCountry = textviewCountrycodesCountry;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NsItemCountryCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NsItemCountryCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When parent is non-null it supplies layout params for the root, but attaching happens only
    // through addView below, which requires parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.ns_item_country_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NsItemCountryCodeBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // With only one lookup, a break here always means textview_countrycodes_country is missing,
    // and id already holds that id.
    missingId: {
      id = R.id.textview_countrycodes_country;
      TextView textviewCountrycodesCountry = ViewBindings.findChildViewById(rootView, id);
      if (textviewCountrycodesCountry == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new NsItemCountryCodeBinding((LinearLayout) rootView, textviewCountrycodesCountry);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
