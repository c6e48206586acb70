/*
 * Holds typed references to the views of the dialog_watermark layout: a title, current-page and
 * all-pages radio buttons, a text input with a card view, and positive and negative buttons.
 * inflate creates the layout and hands it to bind, and callers with an existing view call bind
 * directly. bind finds each child by id in a fixed order and builds the binding only when all
 * seven are present; otherwise it throws a NullPointerException whose message ends with the
 * missing id's resource name. The fields are final and public, so callers read views straight from
 * the binding rather than searching the tree again.
 */
package norravio.android.scanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.radiobutton.MaterialRadioButton;

import norravio.android.scanner.R;
import norravio.android.scanner.service.DeleteDocumentEvent;

public final class DialogWatermarkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialRadioButton allPages;

  /**
   * The negative and positive buttons sit under the same ids that FragmentSaveFileDialogBinding
   * uses, but here they are typed as MaterialButton.
   */
  @NonNull
  public final MaterialButton btnDialogNegative;

  @NonNull
  public final MaterialButton btnDialogPositive;

  @NonNull
  public final MaterialRadioButton currentPage;

  @NonNull
  public final EditText input;

  @NonNull
  public final MaterialCardView inputLayout;

  @NonNull
  public final TextView tvTitle;

  private DialogWatermarkBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialRadioButton allPages, @NonNull MaterialButton btnDialogNegative,
      @NonNull MaterialButton btnDialogPositive, @NonNull MaterialRadioButton currentPage,
      @NonNull EditText input, @NonNull MaterialCardView inputLayout, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.allPages = allPages;
    this.btnDialogNegative = btnDialogNegative;
    this.btnDialogPositive = btnDialogPositive;
    this.currentPage = currentPage;
    this.input = input;
    this.inputLayout = inputLayout;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWatermarkBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and stays detached until the caller
    // adds getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWatermarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always receives false for attaching, so the root is returned on its own.
    // Attaching is done by addView only when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_watermark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWatermarkBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // The lookup order sets which id gets reported. If both allPages and input are missing, only
      // allPages appears in the exception.
      id = R.id.allPages;
      MaterialRadioButton allPages = ViewBindings.findChildViewById(rootView, id);
      if (allPages == null) {
        break missingId;
      }

      id = R.id.btn_dialog_negative;
      MaterialButton btnDialogNegative = ViewBindings.findChildViewById(rootView, id);
      if (btnDialogNegative == null) {
        break missingId;
      }

      id = R.id.btn_dialog_positive;
      MaterialButton btnDialogPositive = ViewBindings.findChildViewById(rootView, id);
      if (btnDialogPositive == null) {
        break missingId;
      }

      id = R.id.currentPage;
      MaterialRadioButton currentPage = ViewBindings.findChildViewById(rootView, id);
      if (currentPage == null) {
        break missingId;
      }

      id = R.id.input;
      EditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.inputLayout;
      MaterialCardView inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // This point is reached only when all seven lookups succeed. The root must also be a
      // LinearLayout, or the cast throws ClassCastException.
      return new DialogWatermarkBinding((LinearLayout) rootView, allPages, btnDialogNegative,
          btnDialogPositive, currentPage, input, inputLayout, tvTitle);
    }
    // id still holds the value that failed, for example R.id.inputLayout, and getResourceName
    // resolves it to a string such as norravio.android.scanner:id/inputLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(DeleteDocumentEvent.decode("")
        .concat(missingId));
  }
}
