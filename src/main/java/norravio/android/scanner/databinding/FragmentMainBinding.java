/*
 * Binds the fragment_main layout: a FrameLayout root with a document RecyclerView, an empty-state
 * container, a SwipeRefreshLayout and a NestedScrollView. It also holds three included sections,
 * which are exposed as nested bindings rather than as views. bind checks the ids in order. Each
 * included view is wrapped in its own binding as soon as it is found, and the outer binding is
 * built only when all seven ids are found. A missing id raises a NullPointerException that ends
 * with its resource name.
 */
package norravio.android.scanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norravio.android.scanner.R;
import norravio.android.scanner.util.DateUtils;

public final class FragmentMainBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView documents;

  @NonNull
  public final FrameLayout empty;

  /**
   * fixed and floating both use PartialMainFloatingBinding but wrap two separate included views,
   * so each holds its own set of child views.
   */
  @NonNull
  public final PartialMainFloatingBinding fixed;

  @NonNull
  public final PartialMainFloatingBinding floating;

  @NonNull
  public final PartialMainHeaderBinding header;

  @NonNull
  public final SwipeRefreshLayout refresh;

  @NonNull
  public final NestedScrollView scrollView;

  private FragmentMainBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView documents,
      @NonNull FrameLayout empty, @NonNull PartialMainFloatingBinding fixed,
      @NonNull PartialMainFloatingBinding floating, @NonNull PartialMainHeaderBinding header,
      @NonNull SwipeRefreshLayout refresh, @NonNull NestedScrollView scrollView) {
    this.rootView = rootView;
    this.documents = documents;
    this.empty = empty;
    this.fixed = fixed;
    this.floating = floating;
    this.header = header;
    this.refresh = refresh;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.documents;
      RecyclerView documents = ViewBindings.findChildViewById(rootView, id);
      if (documents == null) {
        break missingId;
      }

      id = R.id.empty;
      FrameLayout empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.fixed;
      // Included sections are found as plain Views, because the outer bind needs only the
      // container; the nested binding then reaches its own children.
      View fixed = ViewBindings.findChildViewById(rootView, id);
      if (fixed == null) {
        break missingId;
      }
      // The nested bind runs right after its view is found, before floating, header, refresh and
      // scrollView are checked.
      PartialMainFloatingBinding binding_fixed = PartialMainFloatingBinding.bind(fixed);

      id = R.id.floating;
      View floating = ViewBindings.findChildViewById(rootView, id);
      if (floating == null) {
        break missingId;
      }
      PartialMainFloatingBinding binding_floating = PartialMainFloatingBinding.bind(floating);

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      PartialMainHeaderBinding binding_header = PartialMainHeaderBinding.bind(header);

      id = R.id.refresh;
      SwipeRefreshLayout refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The root is cast to FrameLayout here, so a layout with another root type throws
      // ClassCastException after all lookups succeed.
      return new FragmentMainBinding((FrameLayout) rootView, documents, empty, binding_fixed,
          binding_floating, binding_header, refresh, scrollView);
    }
    // id holds the last value set before the break. For example, if header is missing, the message
    // ends with norravio.android.scanner:id/header.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(DateUtils.decode("")
        .concat(missingId));
  }
}
