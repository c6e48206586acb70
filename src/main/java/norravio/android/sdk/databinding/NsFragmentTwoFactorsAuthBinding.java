/*
 * Binds a two-factor layout: a LinearLayout root holding an EditText for the passcode and a
 * lost-authenticator TextView. inflate builds the tree, and bind fetches the two children by id,
 * the EditText first. If either is absent, bind throws with the missing id's name.
 */
package norravio.android.sdk.databinding;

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

import norravio.android.sdk.R;

public final class NsFragmentTwoFactorsAuthBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editTwoFactorsAuthPasscode;

  @NonNull
  public final TextView textTwoFactorsAuthLostAuthenticator;

  /**
   * Private; bind is the only caller and passes views it has already null-checked.
   */
  private NsFragmentTwoFactorsAuthBinding(@NonNull LinearLayout rootView,
      @NonNull EditText editTwoFactorsAuthPasscode,
      @NonNull TextView textTwoFactorsAuthLostAuthenticator) {
    this.rootView = rootView;
    this.editTwoFactorsAuthPasscode = editTwoFactorsAuthPasscode;
    this.textTwoFactorsAuthLostAuthenticator = textTwoFactorsAuthLostAuthenticator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NsFragmentTwoFactorsAuthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NsFragmentTwoFactorsAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Root-level layout params come from the parent when one is given, but the view is not
    // attached here. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.ns_fragment_two_factors_auth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NsFragmentTwoFactorsAuthBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // id is reassigned before each lookup, so a missing lost-authenticator TextView leaves id at
    // R.id.text_two_factors_auth_lost_authenticator when the break jumps here, and that is the
    // name reported.
    missingId: {
      id = R.id.edit_two_factors_auth_passcode;
      EditText editTwoFactorsAuthPasscode = ViewBindings.findChildViewById(rootView, id);
      if (editTwoFactorsAuthPasscode == null) {
        break missingId;
      }

      id = R.id.text_two_factors_auth_lost_authenticator;
      TextView textTwoFactorsAuthLostAuthenticator = ViewBindings.findChildViewById(rootView, id);
      if (textTwoFactorsAuthLostAuthenticator == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new NsFragmentTwoFactorsAuthBinding((LinearLayout) rootView, editTwoFactorsAuthPasscode,
          textTwoFactorsAuthLostAuthenticator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
