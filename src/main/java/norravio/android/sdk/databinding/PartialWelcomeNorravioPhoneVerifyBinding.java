/*
 * Inflates or wraps the partial_welcome_norravio_phone_verify layout, a LinearLayout holding a
 * checkbox, a button, two EditTexts and four TextViews, and exposes each through a final field.
 * bind looks the children up one at a time in a fixed order, leaves its labeled block at the first
 * one not found, and reports that id by resource name in a NullPointerException. The root is
 * exposed twice, through getRoot() and llWelcomeRegisterPhoneVerify. Both inflate overloads end in
 * bind, so a binding exists only once all eight children were found.
 */
package norravio.android.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norravio.android.sdk.R;

public final class PartialWelcomeNorravioPhoneVerifyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatCheckBox agreePrivacy;

  @NonNull
  public final Button btnWelcomeRegister;

  /**
   * Typed as TextView rather than Button, so the layout may place any TextView subclass under this
   * id.
   */
  @NonNull
  public final TextView btnWelcomeRegisterSendVerifyCode;

  @NonNull
  public final EditText etWelcomeRegisterPhone;

  @NonNull
  public final EditText etWelcomeRegisterVerifyCode;

  /**
   * Holds the same LinearLayout as rootView; it is taken by casting the root, not by searching for
   * an id.
   */
  @NonNull
  public final LinearLayout llWelcomeRegisterPhoneVerify;

  @NonNull
  public final TextView textVerifyregPrivacy;

  @NonNull
  public final TextView tvCountryCode;

  @NonNull
  public final TextView tvVerifyphoneNotReceiverCode;

  private PartialWelcomeNorravioPhoneVerifyBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatCheckBox agreePrivacy, @NonNull Button btnWelcomeRegister,
      @NonNull TextView btnWelcomeRegisterSendVerifyCode, @NonNull EditText etWelcomeRegisterPhone,
      @NonNull EditText etWelcomeRegisterVerifyCode,
      @NonNull LinearLayout llWelcomeRegisterPhoneVerify, @NonNull TextView textVerifyregPrivacy,
      @NonNull TextView tvCountryCode, @NonNull TextView tvVerifyphoneNotReceiverCode) {
    this.rootView = rootView;
    this.agreePrivacy = agreePrivacy;
    this.btnWelcomeRegister = btnWelcomeRegister;
    this.btnWelcomeRegisterSendVerifyCode = btnWelcomeRegisterSendVerifyCode;
    this.etWelcomeRegisterPhone = etWelcomeRegisterPhone;
    this.etWelcomeRegisterVerifyCode = etWelcomeRegisterVerifyCode;
    this.llWelcomeRegisterPhoneVerify = llWelcomeRegisterPhoneVerify;
    this.textVerifyregPrivacy = textVerifyregPrivacy;
    this.tvCountryCode = tvCountryCode;
    this.tvVerifyphoneNotReceiverCode = tvVerifyphoneNotReceiverCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialWelcomeNorravioPhoneVerifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent gives the inflater layout parameters for the new root; it must be non-null when
   * attachToParent is true, since addView is called on it directly.
   */
  @NonNull
  public static PartialWelcomeNorravioPhoneVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.partial_welcome_norravio_phone_verify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialWelcomeNorravioPhoneVerifyBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so that, after a break, it still holds the id that was not
    // found.
    int id;
    missingId: {
      id = R.id.agree_privacy;
      // findChildViewById returns null when no view with this id lies under rootView; a view that
      // is found is cast to the declared type on assignment.
      AppCompatCheckBox agreePrivacy = ViewBindings.findChildViewById(rootView, id);
      if (agreePrivacy == null) {
        break missingId;
      }

      id = R.id.btn_welcome_register;
      Button btnWelcomeRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnWelcomeRegister == null) {
        break missingId;
      }

      id = R.id.btn_welcome_register_send_verify_code;
      TextView btnWelcomeRegisterSendVerifyCode = ViewBindings.findChildViewById(rootView, id);
      if (btnWelcomeRegisterSendVerifyCode == null) {
        break missingId;
      }

      id = R.id.et_welcome_register_phone;
      EditText etWelcomeRegisterPhone = ViewBindings.findChildViewById(rootView, id);
      if (etWelcomeRegisterPhone == null) {
        break missingId;
      }

      id = R.id.et_welcome_register_verify_code;
      EditText etWelcomeRegisterVerifyCode = ViewBindings.findChildViewById(rootView, id);
      if (etWelcomeRegisterVerifyCode == null) {
        break missingId;
      }

      // The root itself is used here with no lookup, so this step never breaks out of the block;
      // it throws ClassCastException if the root is not a LinearLayout.
      LinearLayout llWelcomeRegisterPhoneVerify = (LinearLayout) rootView;

      id = R.id.text_verifyreg_privacy;
      TextView textVerifyregPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (textVerifyregPrivacy == null) {
        break missingId;
      }

      id = R.id.tv_country_code;
      TextView tvCountryCode = ViewBindings.findChildViewById(rootView, id);
      if (tvCountryCode == null) {
        break missingId;
      }

      id = R.id.tv_verifyphone_not_receiver_code;
      TextView tvVerifyphoneNotReceiverCode = ViewBindings.findChildViewById(rootView, id);
      if (tvVerifyphoneNotReceiverCode == null) {
        break missingId;
      }

      // Reached only when every one of the eight lookups returned a view.
      return new PartialWelcomeNorravioPhoneVerifyBinding((LinearLayout) rootView, agreePrivacy,
          btnWelcomeRegister, btnWelcomeRegisterSendVerifyCode, etWelcomeRegisterPhone,
          etWelcomeRegisterVerifyCode, llWelcomeRegisterPhoneVerify, textVerifyregPrivacy,
          tvCountryCode, tvVerifyphoneNotReceiverCode);
    }
    // Turns the numeric id into its package:type/entry name; if only tv_country_code is absent,
    // the message ends with id/tv_country_code after the package prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
