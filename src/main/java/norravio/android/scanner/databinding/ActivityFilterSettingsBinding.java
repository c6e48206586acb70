/*
 * Binds the filter-settings layout to typed fields for its navigation bar and its list. inflate
 * loads the layout and hands its root to bind, which looks up both children by id and throws if
 * either is absent, so a returned binding always holds non-null views.
 */
package norravio.android.scanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norravio.android.scanner.R;
import norravio.android.scanner.service.CreateDocumentEvent;
import norravio.android.scanner.widget.NavigationView;

public final class ActivityFilterSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NavigationView navigationView;

  @NonNull
  public final RecyclerView rvSelectFilter;

  private ActivityFilterSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull NavigationView navigationView, @NonNull RecyclerView rvSelectFilter) {
    this.rootView = rootView;
    this.navigationView = navigationView;
    this.rvSelectFilter = rvSelectFilter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFilterSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFilterSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. The view is attached by addView below, so
    // inflate returns the layout root rather than the parent.
    View root = inflater.inflate(R.layout.activity_filter_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFilterSettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.navigation_view;
      NavigationView navigationView = ViewBindings.findChildViewById(rootView, id);
      if (navigationView == null) {
        break missingId;
      }

      id = R.id.rvSelectFilter;
      RecyclerView rvSelectFilter = ViewBindings.findChildViewById(rootView, id);
      if (rvSelectFilter == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout. Passing any other root view to bind
      // raises a ClassCastException after both lookups succeed.
      return new ActivityFilterSettingsBinding((LinearLayout) rootView, navigationView,
          rvSelectFilter);
    }
    // Reached only via break, so id is the resource that was not found; its full resource name is
    // appended to the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(CreateDocumentEvent.decode("")
            .concat(missingId));
  }
}
