/*
 * Binds the dialog_ok_cancel_horizontal layout: a LinearLayout root holding three MaterialButtons,
 * the buttonLayout that contains them, and message and title TextViews. Both inflate overloads
 * create the tree and pass it to bind. bind resolves the six children by id in a fixed order and
 * builds the binding only if all of them exist. Otherwise it throws a NullPointerException naming
 * the first missing id. Field names and bind logic match DialogOkCancelVerticalBinding; only the
 * inflated layout resource differs.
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

import norravio.android.scanner.R;
import norravio.android.scanner.ui.dialog.AlertDialog;

public final class DialogOkCancelHorizontalBinding implements ViewBinding {

  /**
   * Returned by getRoot. bind casts the supplied view to LinearLayout, so any other root type
   * fails with ClassCastException.
   */
  private final LinearLayout rootView;

  /** 操作按钮 */
  public final MaterialButton btnDialogNegative;

  /**
   * bind requires this view to exist, so a layout without a neutral button cannot be bound by this
   * class.
   */
  public final MaterialButton btnDialogNeutral;

  public final MaterialButton btnDialogPositive;

  /** 按钮控件布局 */
  public final LinearLayout buttonLayout;

  /** 弹窗内容 */
  public final TextView message;

  /** 弹窗标题 */
  public final TextView title;

  /**
   * Only bind calls this, after all six lookups have succeeded, so no field is ever null.
   */
  private DialogOkCancelHorizontalBinding(
      @NonNull LinearLayout rootView,
      @NonNull MaterialButton btnDialogNegative,
      @NonNull MaterialButton btnDialogNeutral,
      @NonNull MaterialButton btnDialogPositive,
      @NonNull LinearLayout buttonLayout,
      @NonNull TextView message,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.btnDialogNegative = btnDialogNegative;
    this.btnDialogNeutral = btnDialogNeutral;
    this.btnDialogPositive = btnDialogPositive;
    this.buttonLayout = buttonLayout;
    this.message = message;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOkCancelHorizontalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOkCancelHorizontalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When parent is given it only supplies layout params. inflate never attaches the tree itself;
    // addView does that when asked, and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_ok_cancel_horizontal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOkCancelHorizontalBinding bind(@NonNull View rootView) {
    // Break out on the first missing view and report its id.
    int id;
    // Example: if the three buttons and buttonLayout resolve but message does not, id equals
    // R.id.message when the break skips the return and reaches the throw.
    missingId: {
      id = R.id.btn_dialog_negative;
      MaterialButton btnDialogNegative = ViewBindings.findChildViewById(rootView, id);
      if (btnDialogNegative == null) {
        break missingId;
      }

      id = R.id.btn_dialog_neutral;
      MaterialButton btnDialogNeutral = ViewBindings.findChildViewById(rootView, id);
      if (btnDialogNeutral == null) {
        break missingId;
      }

      id = R.id.btn_dialog_positive;
      MaterialButton btnDialogPositive = ViewBindings.findChildViewById(rootView, id);
      if (btnDialogPositive == null) {
        break missingId;
      }

      id = R.id.buttonLayout;
      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new DialogOkCancelHorizontalBinding((LinearLayout) rootView, btnDialogNegative,
          btnDialogNeutral, btnDialogPositive, buttonLayout, message, title);
    }
    // Resource name of the missing id, so the message names the view instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the AlertDialog.decodeString result with that name appended.
    throw new NullPointerException(AlertDialog.decodeString("").concat(missingId));
  }
}
