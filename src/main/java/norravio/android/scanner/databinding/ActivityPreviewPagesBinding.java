/*
 * Binds the activity_preview_pages layout: a LinearLayout root with eight required children,
 * namely a RecyclerView, a LinearLayout, five TextViews and one ImageView. inflate creates the
 * tree and calls bind, which resolves the children one by one and builds the binding only once all
 * are found. The first absent id ends the lookup and is reported by resource name in a
 * NullPointerException.
 */
package norravio.android.scanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norravio.android.scanner.R;
import norravio.android.scanner.lawyer.utils.CommonUtils;

public final class ActivityPreviewPagesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addPage;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final TextView deletePage;

  @NonNull
  public final TextView multiSelect;

  @NonNull
  public final RecyclerView pagesRecyclerView;

  @NonNull
  public final TextView shareDocument;

  /**
   * The only ImageView among the children; the layout must declare an ImageView or subclass under
   * split for bind to succeed.
   */
  @NonNull
  public final ImageView split;

  @NonNull
  public final TextView waterMark;

  private ActivityPreviewPagesBinding(@NonNull LinearLayout rootView, @NonNull TextView addPage,
      @NonNull LinearLayout bottomBar, @NonNull TextView deletePage,
      @NonNull TextView multiSelect, @NonNull RecyclerView pagesRecyclerView,
      @NonNull TextView shareDocument, @NonNull ImageView split, @NonNull TextView waterMark) {
    this.rootView = rootView;
    this.addPage = addPage;
    this.bottomBar = bottomBar;
    this.deletePage = deletePage;
    this.multiSelect = multiSelect;
    this.pagesRecyclerView = pagesRecyclerView;
    this.shareDocument = shareDocument;
    this.split = split;
    this.waterMark = waterMark;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPreviewPagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPreviewPagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only; the root is added separately below, and attachToParent
    // true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_preview_pages, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPreviewPagesBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first child view that is missing.
    int id;
    missingId: {
      // Lookups run in this order, so with both add_page and delete_page missing, only add_page is
      // reported.
      id = R.id.add_page;
      TextView addPage = ViewBindings.findChildViewById(rootView, id);
      if (addPage == null) {
        break missingId;
      }

      id = R.id.bottom_bar;
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.delete_page;
      TextView deletePage = ViewBindings.findChildViewById(rootView, id);
      if (deletePage == null) {
        break missingId;
      }

      id = R.id.multiSelect;
      TextView multiSelect = ViewBindings.findChildViewById(rootView, id);
      if (multiSelect == null) {
        break missingId;
      }

      // Declared as RecyclerView; a view of another class under this id fails the unchecked cast
      // at this assignment with ClassCastException.
      id = R.id.pages_recycler_view;
      RecyclerView pagesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (pagesRecyclerView == null) {
        break missingId;
      }

      id = R.id.share_document;
      TextView shareDocument = ViewBindings.findChildViewById(rootView, id);
      if (shareDocument == null) {
        break missingId;
      }

      id = R.id.split;
      ImageView split = ViewBindings.findChildViewById(rootView, id);
      if (split == null) {
        break missingId;
      }

      id = R.id.water_mark;
      TextView waterMark = ViewBindings.findChildViewById(rootView, id);
      if (waterMark == null) {
        break missingId;
      }

      // The root cast assumes a LinearLayout root; the eight found children go to the constructor
      // in field order.
      return new ActivityPreviewPagesBinding((LinearLayout) rootView, addPage, bottomBar,
          deletePage, multiSelect, pagesRecyclerView, shareDocument, split, waterMark);
    }
    // getResourceName yields the package:type/entry form, so the message ends with, for example,
    // id/water_mark when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(CommonUtils.decode("").concat(missingId));
  }
}
