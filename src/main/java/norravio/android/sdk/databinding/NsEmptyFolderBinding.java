/*
 * Binds the ns_empty_folder layout: a FrameLayout with one required TextView. With a single child
 * to find, bind checks it directly instead of using a labeled block, and throws a
 * NullPointerException naming the id when the child is absent.
 */
package norravio.android.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norravio.android.sdk.R;

public final class NsEmptyFolderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView emptyTv;

  private NsEmptyFolderBinding(@NonNull FrameLayout rootView, @NonNull TextView emptyTv) {
    this.rootView = rootView;
    this.emptyTv = emptyTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NsEmptyFolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NsEmptyFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so the returned root is the FrameLayout itself rather than the parent.
    View root = inflater.inflate(R.layout.ns_empty_folder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NsEmptyFolderBinding bind(@NonNull View rootView) {
    // A null lookup result means the layout has no view with the emptyTv id, and that id's
    // resource name goes into the exception.
    int id = R.id.emptyTv;
    TextView emptyTv = ViewBindings.findChildViewById(rootView, id);
    if (emptyTv == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // Casts the root, so a root that is not a FrameLayout throws ClassCastException.
    return new NsEmptyFolderBinding((FrameLayout) rootView, emptyTv);
  }
}
