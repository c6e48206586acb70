/*
 * Maps the recycler_item_document_details layout, a ConstraintLayout root, onto five typed
 * children: an addPage FrameLayout, a CardView, a MaterialCheckBox, a page thumbnail ImageView and
 * a multiPageNum TextView. Both inflate overloads reach bind, which finds each child by id beneath
 * the root and constructs the binding only after all five are found, so its fields are non-null
 * whenever it exists.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.checkbox.MaterialCheckBox;

import norravio.android.scanner.R;
import norravio.android.scanner.event.EventParams;

public final class RecyclerItemDocumentDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout addPage;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final MaterialCheckBox checkbox;

  @NonNull
  public final ImageView ivDocumentDetailsPageThumbnail;

  @NonNull
  public final TextView multiPageNum;

  private RecyclerItemDocumentDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout addPage, @NonNull CardView cardView,
      @NonNull MaterialCheckBox checkbox,
      @NonNull ImageView ivDocumentDetailsPageThumbnail, @NonNull TextView multiPageNum) {
    this.rootView = rootView;
    this.addPage = addPage;
    this.cardView = cardView;
    this.checkbox = checkbox;
    this.ivDocumentDetailsPageThumbnail = ivDocumentDetailsPageThumbnail;
    this.multiPageNum = multiPageNum;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerItemDocumentDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerItemDocumentDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is handed to the inflater with attachToRoot false so layout params come from it while
    // the view stays unattached; addView below attaches it and needs parent non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.recycler_item_document_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerItemDocumentDetailsBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so a missing view can be named in the exception.
    int id;
    // The five lookups run in field order and stop at the first miss, leaving id at that view's
    // id; a row with addPage and cardView but no checkbox reports checkbox, and later children are
    // not searched.
    missingId: {
      id = R.id.addPage;
      FrameLayout addPage = ViewBindings.findChildViewById(rootView, id);
      if (addPage == null) {
        break missingId;
      }

      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.checkbox;
      // Because findChildViewById is generic, the cast to MaterialCheckBox happens at this
      // assignment, so a view of another type under R.id.checkbox throws ClassCastException
      // instead of taking the missing-id path.
      MaterialCheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.iv_document_details_page_thumbnail;
      ImageView ivDocumentDetailsPageThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ivDocumentDetailsPageThumbnail == null) {
        break missingId;
      }

      id = R.id.multi_page_num;
      TextView multiPageNum = ViewBindings.findChildViewById(rootView, id);
      if (multiPageNum == null) {
        break missingId;
      }

      return new RecyclerItemDocumentDetailsBinding((ConstraintLayout) rootView, addPage, cardView,
          checkbox, ivDocumentDetailsPageThumbnail, multiPageNum);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(EventParams.decode("")
            .concat(missingId));
  }
}
