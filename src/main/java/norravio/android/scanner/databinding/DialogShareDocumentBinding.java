/*
 * Holds typed references to the views of the dialog_share_document layout: a title, two radio
 * buttons for choosing the current page or all pages, jpg and pdf buttons, and a cancel button. An
 * instance comes either from inflate, which builds the layout and then binds it, or from bind on a
 * view tree that already exists. Both paths end in bind, which looks up each child by id and
 * throws a NullPointerException naming the first id it cannot find. Every field is final and is
 * set once in the private constructor, so a binding always reflects the single view tree it was
 * built from.
 */
package norravio.android.scanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.radiobutton.MaterialRadioButton;

import norravio.android.scanner.R;
import norravio.android.scanner.util.DirectoryUtils;

public final class DialogShareDocumentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialRadioButton allPages;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final MaterialRadioButton currentPage;

  @NonNull
  public final MaterialButton jpg;

  @NonNull
  public final MaterialButton pdf;

  @NonNull
  public final TextView tvTitle;

  private DialogShareDocumentBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialRadioButton allPages, @NonNull MaterialButton cancelButton,
      @NonNull MaterialRadioButton currentPage, @NonNull MaterialButton jpg,
      @NonNull MaterialButton pdf, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.allPages = allPages;
    this.cancelButton = cancelButton;
    this.currentPage = currentPage;
    this.jpg = jpg;
    this.pdf = pdf;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShareDocumentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with no attach, so the inflater creates the root without layout params
    // from any container, and the caller must add getRoot() somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShareDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create layout params that match it. Attaching
    // is always done by addView below, so passing attachToParent as true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.dialog_share_document, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShareDocumentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // The ids are checked in this order, so when several views are missing the message names the
      // first one, here allPages.
      id = R.id.allPages;
      MaterialRadioButton allPages = ViewBindings.findChildViewById(rootView, id);
      if (allPages == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.currentPage;
      MaterialRadioButton currentPage = ViewBindings.findChildViewById(rootView, id);
      if (currentPage == null) {
        break missingId;
      }

      id = R.id.jpg;
      MaterialButton jpg = ViewBindings.findChildViewById(rootView, id);
      if (jpg == null) {
        break missingId;
      }

      id = R.id.pdf;
      MaterialButton pdf = ViewBindings.findChildViewById(rootView, id);
      if (pdf == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException even after every child was found.
      return new DialogShareDocumentBinding((LinearLayout) rootView, allPages, cancelButton,
          currentPage, jpg, pdf, tvTitle);
    }
    // Reached only through a break. getResourceName turns the integer id into its full name, for
    // example norravio.android.scanner:id/pdf, which ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(DirectoryUtils.decodeString("")
        .concat(missingId));
  }
}
