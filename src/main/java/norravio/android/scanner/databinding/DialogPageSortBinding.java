/*
 * Binds the dialog_page_sort layout: a LinearLayout root with a navigationView and a RecyclerView
 * named rvDocumentDetailsContent. Both inflate overloads create the tree and pass it to bind. bind
 * looks up the two children in that order and builds the binding, or throws a NullPointerException
 * naming the first one missing.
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
import norravio.android.scanner.task.Ops;
import norravio.android.scanner.widget.NavigationView;

public final class DialogPageSortBinding implements ViewBinding {

  /**
   * Returned by getRoot. bind casts the supplied view to LinearLayout, which fails with
   * ClassCastException for any other root type.
   */
  private final LinearLayout rootView;

  public final NavigationView navigationView;

  /**
   * Bound through R.id.rv_document_details_content.
   */
  public final RecyclerView rvDocumentDetailsContent;

  private DialogPageSortBinding(
      @NonNull LinearLayout rootView,
      @NonNull NavigationView navigationView,
      @NonNull RecyclerView rvDocumentDetailsContent) {
    this.rootView = rootView;
    this.navigationView = navigationView;
    this.rvDocumentDetailsContent = rvDocumentDetailsContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPageSortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPageSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the layout's own root is returned. When attachToParent is true,
    // addView attaches it and needs parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_page_sort, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPageSortBinding bind(@NonNull View rootView) {
    // Break out on the first missing view and report its id.
    int id;
    // Example: if navigation_view resolves but rv_document_details_content does not, id holds
    // R.id.rv_document_details_content when the break reaches the throw.
    missingId: {
      id = R.id.navigation_view;
      NavigationView navigationView = ViewBindings.findChildViewById(rootView, id);
      if (navigationView == null) {
        break missingId;
      }

      id = R.id.rv_document_details_content;
      RecyclerView rvDocumentDetailsContent = ViewBindings.findChildViewById(rootView, id);
      if (rvDocumentDetailsContent == null) {
        break missingId;
      }

      return new DialogPageSortBinding((LinearLayout) rootView, navigationView,
          rvDocumentDetailsContent);
    }
    // Converts the failing numeric id into its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the Ops.decode result with that name appended.
    throw new NullPointerException(Ops.decode("").concat(missingId));
  }
}
