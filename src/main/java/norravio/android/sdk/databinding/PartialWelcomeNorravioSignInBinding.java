/*
 * Inflates or wraps partial_welcome_norravio_sign_in, a LinearLayout root holding a button, two
 * EditTexts, a checkbox and a TextView, and exposes each plus the root as llWelcomeSingIn. bind
 * searches the children in a fixed order and exits its labeled block at the first missing one.
 * That missing id becomes a resource name in the thrown NullPointerException; a binding exists
 * only when all five children were found.
 */
package norravio.android.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norravio.android.sdk.R;

public final class PartialWelcomeNorravioSignInBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnWelcomeSignIn;

  @NonNull
  public final EditText etWelcomeEmail;

  @NonNull
  public final EditText etWelcomePassword;

  /**
   * Points at the root LinearLayout, the same object getRoot() returns.
   */
  @NonNull
  public final LinearLayout llWelcomeSingIn;

  @NonNull
  public final CheckBox loginPasswordCheck;

  @NonNull
  public final TextView textWelcomeForgetpassword;

  private PartialWelcomeNorravioSignInBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnWelcomeSignIn, @NonNull EditText etWelcomeEmail,
      @NonNull EditText etWelcomePassword, @NonNull LinearLayout llWelcomeSingIn,
      @NonNull CheckBox loginPasswordCheck, @NonNull TextView textWelcomeForgetpassword) {
    this.rootView = rootView;
    this.btnWelcomeSignIn = btnWelcomeSignIn;
    this.etWelcomeEmail = etWelcomeEmail;
    this.etWelcomePassword = etWelcomePassword;
    this.llWelcomeSingIn = llWelcomeSingIn;
    this.loginPasswordCheck = loginPasswordCheck;
    this.textWelcomeForgetpassword = textWelcomeForgetpassword;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialWelcomeNorravioSignInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is told not to attach, so it returns the layout's own root; a true attachToParent
   * then needs a non-null parent for addView.
   */
  @NonNull
  public static PartialWelcomeNorravioSignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.partial_welcome_norravio_sign_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialWelcomeNorravioSignInBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup, so after a break it names the view that was missing.
    int id;
    missingId: {
      id = R.id.btn_welcome_sign_in;
      Button btnWelcomeSignIn = ViewBindings.findChildViewById(rootView, id);
      if (btnWelcomeSignIn == null) {
        break missingId;
      }

      id = R.id.et_welcome_email;
      EditText etWelcomeEmail = ViewBindings.findChildViewById(rootView, id);
      if (etWelcomeEmail == null) {
        break missingId;
      }

      id = R.id.et_welcome_password;
      EditText etWelcomePassword = ViewBindings.findChildViewById(rootView, id);
      if (etWelcomePassword == null) {
        break missingId;
      }

      // This cast sits between the lookups, so a root that is not a LinearLayout throws
      // ClassCastException here even if loginPasswordCheck or text_welcome_forgetpassword is also
      // absent.
      LinearLayout llWelcomeSingIn = (LinearLayout) rootView;

      id = R.id.loginPasswordCheck;
      // The platform CheckBox type is used here; whatever view carries this id must be a CheckBox
      // or a subclass of it.
      CheckBox loginPasswordCheck = ViewBindings.findChildViewById(rootView, id);
      if (loginPasswordCheck == null) {
        break missingId;
      }

      id = R.id.text_welcome_forgetpassword;
      TextView textWelcomeForgetpassword = ViewBindings.findChildViewById(rootView, id);
      if (textWelcomeForgetpassword == null) {
        break missingId;
      }

      return new PartialWelcomeNorravioSignInBinding((LinearLayout) rootView, btnWelcomeSignIn,
          etWelcomeEmail, etWelcomePassword, llWelcomeSingIn, loginPasswordCheck,
          textWelcomeForgetpassword);
    }
    // If only loginPasswordCheck is absent, the first three lookups and the cast succeed and the
    // message ends with id/loginPasswordCheck.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
