/*
 * Holds the views of an email entry layout: a submit Button, an EditText and a TextInputLayout,
 * under a LinearLayout root. Either inflate overload produces a root and passes it to bind. bind
 * looks up the three children in order and throws at the first one missing, naming its id. Callers
 * read the fields after bind returns instead of calling findViewById.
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

public final class NsFragmentWechatEmailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnWechatEmailSubmit;

  @NonNull
  public final EditText etWechatEmail;

  @NonNull
  public final TextInputLayout inputlayoutWechatEmail;

  /**
   * Private; reached only from bind, once all three children are non-null.
   */
  private NsFragmentWechatEmailBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnWechatEmailSubmit, @NonNull EditText etWechatEmail,
      @NonNull TextInputLayout inputlayoutWechatEmail) {
    this.rootView = rootView;
    this.btnWechatEmailSubmit = btnWechatEmailSubmit;
    this.etWechatEmail = etWechatEmail;
    this.inputlayoutWechatEmail = inputlayoutWechatEmail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NsFragmentWechatEmailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root gets no layout params from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NsFragmentWechatEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate from attaching and makes it return the layout root. addView below
    // attaches it when asked, and parent must then be non-null.
    View root = inflater.inflate(R.layout.ns_fragment_wechat_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NsFragmentWechatEmailBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // id always holds the id of the lookup in progress. If the button and EditText are found but
    // the TextInputLayout is not, id is R.id.inputlayout_wechat_email at the break, and the
    // exception names it.
    missingId: {
      id = R.id.btn_wechat_email_submit;
      Button btnWechatEmailSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnWechatEmailSubmit == null) {
        break missingId;
      }

      id = R.id.et_wechat_email;
      EditText etWechatEmail = ViewBindings.findChildViewById(rootView, id);
      if (etWechatEmail == null) {
        break missingId;
      }

      id = R.id.inputlayout_wechat_email;
      TextInputLayout inputlayoutWechatEmail = ViewBindings.findChildViewById(rootView, id);
      if (inputlayoutWechatEmail == null) {
        break missingId;
      }

      return new NsFragmentWechatEmailBinding((LinearLayout) rootView, btnWechatEmailSubmit,
          etWechatEmail, inputlayoutWechatEmail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
