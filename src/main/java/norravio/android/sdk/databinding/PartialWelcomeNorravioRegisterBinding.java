/*
 * Inflates or wraps partial_welcome_norravio_register, whose root is a FrameLayout, and exposes a
 * button, a checkbox and three EditTexts found beneath it, plus the root itself as
 * flWelcomeRegister. bind checks the five children in a fixed order and leaves its labeled block
 * at the first absent one. It then converts that id into a resource name for the thrown
 * NullPointerException; the binding is built only after every check passes.
 */
package norravio.android.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norravio.android.sdk.R;

public final class PartialWelcomeNorravioRegisterBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnWelcomeRegisterNext;

  @NonNull
  public final CheckBox checkViewPassword;

  @NonNull
  public final EditText etWelcomeRegisterEmail;

  @NonNull
  public final EditText etWelcomeRegisterNickname;

  @NonNull
  public final EditText etWelcomeRegisterPassword;

  /**
   * Same object as rootView, held under a second name; no id lookup backs it.
   */
  @NonNull
  public final FrameLayout flWelcomeRegister;

  private PartialWelcomeNorravioRegisterBinding(@NonNull FrameLayout rootView,
      @NonNull Button btnWelcomeRegisterNext, @NonNull CheckBox checkViewPassword,
      @NonNull EditText etWelcomeRegisterEmail, @NonNull EditText etWelcomeRegisterNickname,
      @NonNull EditText etWelcomeRegisterPassword, @NonNull FrameLayout flWelcomeRegister) {
    this.rootView = rootView;
    this.btnWelcomeRegisterNext = btnWelcomeRegisterNext;
    this.checkViewPassword = checkViewPassword;
    this.etWelcomeRegisterEmail = etWelcomeRegisterEmail;
    this.etWelcomeRegisterNickname = etWelcomeRegisterNickname;
    this.etWelcomeRegisterPassword = etWelcomeRegisterPassword;
    this.flWelcomeRegister = flWelcomeRegister;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialWelcomeNorravioRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent false the returned root has no parent and the caller must add it; with
   * true, parent must be non-null because addView is called on it.
   */
  @NonNull
  public static PartialWelcomeNorravioRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.partial_welcome_norravio_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialWelcomeNorravioRegisterBinding bind(@NonNull View rootView) {
    // Tracks the id being searched, so a failed lookup reports the right view after the break.
    int id;
    missingId: {
      id = R.id.btn_welcome_register_next;
      // A null result means the id is absent under rootView, and the remaining lookups are
      // skipped.
      Button btnWelcomeRegisterNext = ViewBindings.findChildViewById(rootView, id);
      if (btnWelcomeRegisterNext == null) {
        break missingId;
      }

      id = R.id.check_view_password;
      CheckBox checkViewPassword = ViewBindings.findChildViewById(rootView, id);
      if (checkViewPassword == null) {
        break missingId;
      }

      id = R.id.et_welcome_register_email;
      EditText etWelcomeRegisterEmail = ViewBindings.findChildViewById(rootView, id);
      if (etWelcomeRegisterEmail == null) {
        break missingId;
      }

      id = R.id.et_welcome_register_nickname;
      EditText etWelcomeRegisterNickname = ViewBindings.findChildViewById(rootView, id);
      if (etWelcomeRegisterNickname == null) {
        break missingId;
      }

      id = R.id.et_welcome_register_password;
      EditText etWelcomeRegisterPassword = ViewBindings.findChildViewById(rootView, id);
      if (etWelcomeRegisterPassword == null) {
        break missingId;
      }

      // Cast only after all five lookups succeed, so a root that is not a FrameLayout shows up as
      // ClassCastException only when every child was found.
      FrameLayout flWelcomeRegister = (FrameLayout) rootView;

      return new PartialWelcomeNorravioRegisterBinding((FrameLayout) rootView,
          btnWelcomeRegisterNext, checkViewPassword, etWelcomeRegisterEmail,
          etWelcomeRegisterNickname, etWelcomeRegisterPassword, flWelcomeRegister);
    }
    // Example: if only et_welcome_register_email is absent, id still holds that value and the
    // message ends with id/et_welcome_register_email.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
