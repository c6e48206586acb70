/*
 * Binds ns_fragment_dialog_sms_auth: a TableLayout root with a passcode EditText and a phone
 * TextView. bind resolves edit_passcode before text_sms_auth_phone. If either lookup fails, it
 * reports that id, so a constructed binding always carries both views.
 */
package norravio.android.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norravio.android.sdk.R;

public final class NsFragmentDialogSmsAuthBinding implements ViewBinding {
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final EditText editPasscode;

  @NonNull
  public final TextView textSmsAuthPhone;

  /**
   * Private; the only caller is bind, after both lookups have succeeded.
   */
  private NsFragmentDialogSmsAuthBinding(@NonNull TableLayout rootView,
      @NonNull EditText editPasscode, @NonNull TextView textSmsAuthPhone) {
    this.rootView = rootView;
    this.editPasscode = editPasscode;
    this.textSmsAuthPhone = textSmsAuthPhone;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NsFragmentDialogSmsAuthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NsFragmentDialogSmsAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the root itself, and attaching to a parent is done
    // separately afterwards.
    View root = inflater.inflate(R.layout.ns_fragment_dialog_sms_auth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NsFragmentDialogSmsAuthBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id set to the lookup that returned null, which the code after the block
    // reports.
    missingId: {
      id = R.id.edit_passcode;
      EditText editPasscode = ViewBindings.findChildViewById(rootView, id);
      if (editPasscode == null) {
        break missingId;
      }

      id = R.id.text_sms_auth_phone;
      TextView textSmsAuthPhone = ViewBindings.findChildViewById(rootView, id);
      if (textSmsAuthPhone == null) {
        break missingId;
      }

      // The cast to TableLayout fails with ClassCastException if the layout root has another type.
      return new NsFragmentDialogSmsAuthBinding((TableLayout) rootView, editPasscode,
          textSmsAuthPhone);
    }
    // Resolves the id to its resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
