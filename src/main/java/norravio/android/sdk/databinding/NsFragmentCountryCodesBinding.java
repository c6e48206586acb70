/*
 * Binds ns_fragment_country_codes: a LinearLayout root holding one RecyclerView. inflate hands the
 * root to bind, which requires the child to exist. If it is missing, bind throws a
 * NullPointerException naming its id, so the listviewCountrycodes field is never null.
 */
package norravio.android.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norravio.android.sdk.R;

public final class NsFragmentCountryCodesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView listviewCountrycodes;

  /**
   * Reachable only through bind, which guarantees a non-null list view.
   */
  private NsFragmentCountryCodesBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView listviewCountrycodes) {
    this.rootView = rootView;
    this.listviewCountrycodes = listviewCountrycodes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NsFragmentCountryCodesBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate; the caller attaches getRoot where needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NsFragmentCountryCodesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ns_fragment_country_codes, parent, false);
    // Adding to the parent after inflating keeps bind working on the layout root, and a null
    // parent throws here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NsFragmentCountryCodesBinding bind(@NonNull View rootView) {
    int id = R.id.listview_countrycodes;
    // Looks among the root's descendants for the view with this id.
    RecyclerView listviewCountrycodes = ViewBindings.findChildViewById(rootView, id);
    if (listviewCountrycodes == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root must be a LinearLayout or the cast fails.
    return new NsFragmentCountryCodesBinding((LinearLayout) rootView, listviewCountrycodes);
  }
}
