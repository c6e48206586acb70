/*
 * Maps the recycler_item_document layout, a LinearLayout root, onto eight typed child views: a
 * CardView, an AppCompatCheckBox, two ImageViews, a ProgressBar and three TextViews. Both inflate
 * overloads funnel into bind, which resolves every child by id beneath the root in a fixed order;
 * the binding is built only when all eight are present, so none of its public fields is ever null.
 * Any missing child ends binding with a NullPointerException whose message ends with that child's
 * resource name.
 */
package norravio.android.scanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norravio.android.scanner.R;
import norravio.android.scanner.util.DirectoryUtils;

public final class RecyclerItemDocumentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cvDocument;

  @NonNull
  public final TextView docSize;

  @NonNull
  public final AppCompatCheckBox ivDocumentCheckbox;

  @NonNull
  public final ImageView ivDocumentSync;

  @NonNull
  public final ImageView ivDocumentThumbnail;

  @NonNull
  public final ProgressBar pbDocumentInProcess;

  @NonNull
  public final TextView tvDocumentDisplayName;

  @NonNull
  public final TextView tvDocumentSync;

  private RecyclerItemDocumentBinding(@NonNull LinearLayout rootView, @NonNull CardView cvDocument,
      @NonNull TextView docSize, @NonNull AppCompatCheckBox ivDocumentCheckbox,
      @NonNull ImageView ivDocumentSync, @NonNull ImageView ivDocumentThumbnail,
      @NonNull ProgressBar pbDocumentInProcess, @NonNull TextView tvDocumentDisplayName,
      @NonNull TextView tvDocumentSync) {
    this.rootView = rootView;
    this.cvDocument = cvDocument;
    this.docSize = docSize;
    this.ivDocumentCheckbox = ivDocumentCheckbox;
    this.ivDocumentSync = ivDocumentSync;
    this.ivDocumentThumbnail = ivDocumentThumbnail;
    this.pbDocumentInProcess = pbDocumentInProcess;
    this.tvDocumentDisplayName = tvDocumentDisplayName;
    this.tvDocumentSync = tvDocumentSync;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerItemDocumentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerItemDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater uses parent only for layout params; the explicit
    // addView follows, so a null parent with attachToParent true throws.
    View root = inflater.inflate(R.layout.recycler_item_document, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerItemDocumentBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so a missing view can be named in the exception.
    int id;
    // Lookups run from cv_document to tv_document_sync and each is reached only if all earlier
    // ones succeeded; when one fails, id still holds that view's id, so if the first five are
    // found but pb_document_in_process is not, the message names pb_document_in_process and the
    // last two are never searched.
    missingId: {
      id = R.id.cv_document;
      CardView cvDocument = ViewBindings.findChildViewById(rootView, id);
      if (cvDocument == null) {
        break missingId;
      }

      id = R.id.doc_size;
      TextView docSize = ViewBindings.findChildViewById(rootView, id);
      if (docSize == null) {
        break missingId;
      }

      id = R.id.iv_document_checkbox;
      // findChildViewById is generic, so the cast to each declared type happens at the assignment;
      // a view of another type under that id throws ClassCastException here rather than breaking
      // out to the missing-id path.
      AppCompatCheckBox ivDocumentCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (ivDocumentCheckbox == null) {
        break missingId;
      }

      id = R.id.iv_document_sync;
      ImageView ivDocumentSync = ViewBindings.findChildViewById(rootView, id);
      if (ivDocumentSync == null) {
        break missingId;
      }

      id = R.id.iv_document_thumbnail;
      ImageView ivDocumentThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ivDocumentThumbnail == null) {
        break missingId;
      }

      id = R.id.pb_document_in_process;
      ProgressBar pbDocumentInProcess = ViewBindings.findChildViewById(rootView, id);
      if (pbDocumentInProcess == null) {
        break missingId;
      }

      id = R.id.tv_document_display_name;
      TextView tvDocumentDisplayName = ViewBindings.findChildViewById(rootView, id);
      if (tvDocumentDisplayName == null) {
        break missingId;
      }

      id = R.id.tv_document_sync;
      TextView tvDocumentSync = ViewBindings.findChildViewById(rootView, id);
      if (tvDocumentSync == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a root of any other type throws ClassCastException
      // after all children were found.
      return new RecyclerItemDocumentBinding((LinearLayout) rootView, cvDocument, docSize,
          ivDocumentCheckbox, ivDocumentSync, ivDocumentThumbnail, pbDocumentInProcess,
          tvDocumentDisplayName, tvDocumentSync);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(DirectoryUtils.decodeString("")
            .concat(missingId));
  }
}
