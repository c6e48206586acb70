/*
 * Inflates or wraps one fragment layout and exposes its app bar, tab layout, swipe-refresh
 * container and file list as typed fields. Both inflate overloads pass the new root to bind. bind
 * looks up each child by id in a fixed order and either builds the holder or throws, naming the
 * first id it could not find. The root has to be a CoordinatorLayout, because bind casts it to
 * one.
 */
package norravio.android.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import norravio.android.sdk.R;

/**
 * Holds the views of ns_fragment_norravio so callers need no findViewById. Instances come only
 * from bind, so every field is non-null.
 */
public final class NsFragmentNorravioBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final RecyclerView filesRecyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TabLayout tabLayout;

  private NsFragmentNorravioBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull RecyclerView filesRecyclerView,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.filesRecyclerView = filesRecyclerView;
    this.swipeRefresh = swipeRefresh;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NsFragmentNorravioBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflated root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NsFragmentNorravioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so inflate returns the layout's own root rather than the parent,
    // and the parent only supplies layout params. Attaching is done by hand below, so a true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.ns_fragment_norravio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NsFragmentNorravioBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // id is reassigned before every lookup, so after a break it still holds the id that failed.
    // For example, if appbar is found but filesRecyclerView is not, the message names
    // filesRecyclerView.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.filesRecyclerView;
      RecyclerView filesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (filesRecyclerView == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded; the cast throws ClassCastException if
      // rootView is not a CoordinatorLayout.
      return new NsFragmentNorravioBinding((CoordinatorLayout) rootView, appbar, filesRecyclerView,
          swipeRefresh, tabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
