/*
 * Maps the pager_item_document_details layout, a ConstraintLayout root, onto a binding that
 * exposes its addPage FrameLayout. Inflating with or without a parent ends in bind, which requires
 * the addPage child and needs the root to be a ConstraintLayout.
 */
package norravio.android.scanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norravio.android.scanner.Injection;
import norravio.android.scanner.R;

public final class PagerItemDocumentDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout addPage;

  private PagerItemDocumentDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout addPage) {
    this.rootView = rootView;
    this.addPage = addPage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PagerItemDocumentDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PagerItemDocumentDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater sees the parent only to build layout params; attaching happens by hand, and
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.pager_item_document_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PagerItemDocumentDetailsBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so a missing view can be named in the exception.
    int id;
    missingId: {
      // With a single lookup, id can only hold R.id.addPage when the exception is thrown, so its
      // message always ends with that resource name.
      id = R.id.addPage;
      FrameLayout addPage = ViewBindings.findChildViewById(rootView, id);
      if (addPage == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout.
      return new PagerItemDocumentDetailsBinding((ConstraintLayout) rootView, addPage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(Injection.decodeText("")
            .concat(missingId));
  }
}
