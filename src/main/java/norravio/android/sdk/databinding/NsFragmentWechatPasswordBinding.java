/*
 * Exposes a password entry layout as typed fields: a submit Button, an EditText and a
 * TextInputLayout, all under a LinearLayout root. The inflate overloads create the tree and call
 * bind on its root. bind fetches the three children in a fixed order and stops at the first absent
 * one, throwing with that id's resource name. A returned instance therefore always has every field
 * set.
 */
package norravio.android.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;

import norravio.android.sdk.R;

public final class NsFragmentWechatPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnWechatPasswordSubmit;

  @NonNull
  public final EditText etWechatPassword;

  @NonNull
  public final TextInputLayout inputlayoutWechatPassword;

  /**
   * Private so that instances only come out of bind after its null checks pass.
   */
  private NsFragmentWechatPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnWechatPasswordSubmit, @NonNull EditText etWechatPassword,
      @NonNull TextInputLayout inputlayoutWechatPassword) {
    this.rootView = rootView;
    this.btnWechatPasswordSubmit = btnWechatPasswordSubmit;
    this.etWechatPassword = etWechatPassword;
    this.inputlayoutWechatPassword = inputlayoutWechatPassword;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NsFragmentWechatPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NsFragmentWechatPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only shapes the root's layout params; attachment is left to the
    // addView call below, which throws when attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.ns_fragment_wechat_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NsFragmentWechatPasswordBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // id is updated before every lookup, so when a break lands here it still refers to the failed
    // one. For example, a layout lacking et_wechat_password breaks on the second check, with id
    // equal to R.id.et_wechat_password.
    missingId: {
      id = R.id.btn_wechat_password_submit;
      Button btnWechatPasswordSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnWechatPasswordSubmit == null) {
        break missingId;
      }

      id = R.id.et_wechat_password;
      EditText etWechatPassword = ViewBindings.findChildViewById(rootView, id);
      if (etWechatPassword == null) {
        break missingId;
      }

      id = R.id.inputlayout_wechat_password;
      TextInputLayout inputlayoutWechatPassword = ViewBindings.findChildViewById(rootView, id);
      if (inputlayoutWechatPassword == null) {
        break missingId;
      }

      // All three lookups succeeded by this point; a root that is not a LinearLayout still throws
      // ClassCastException here.
      return new NsFragmentWechatPasswordBinding((LinearLayout) rootView, btnWechatPasswordSubmit,
          etWechatPassword, inputlayoutWechatPassword);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
