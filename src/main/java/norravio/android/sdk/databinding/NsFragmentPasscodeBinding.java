/*
 * Gives typed access to a passcode screen's views: two buttons, a text input layout and three text
 * views under a ScrollView root. inflate creates the view tree from the layout and passes its root
 * to bind. bind resolves the six children by id in a fixed order and throws, naming the id, at the
 * first one absent. Callers keep the returned object and read its public fields instead of
 * searching the tree again.
 */
package norravio.android.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;

import norravio.android.sdk.R;

public final class NsFragmentPasscodeBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button buttonResend;

  @NonNull
  public final Button buttonSubmit;

  @NonNull
  public final TextInputLayout inputlayoutPasscode;

  @NonNull
  public final TextView textPasscodeMessage;

  @NonNull
  public final TextView textPasscodeNotReceiveCode;

  @NonNull
  public final TextView textPasscodeTitle;

  private NsFragmentPasscodeBinding(@NonNull ScrollView rootView, @NonNull Button buttonResend,
      @NonNull Button buttonSubmit, @NonNull TextInputLayout inputlayoutPasscode,
      @NonNull TextView textPasscodeMessage, @NonNull TextView textPasscodeNotReceiveCode,
      @NonNull TextView textPasscodeTitle) {
    this.rootView = rootView;
    this.buttonResend = buttonResend;
    this.buttonSubmit = buttonSubmit;
    this.inputlayoutPasscode = inputlayoutPasscode;
    this.textPasscodeMessage = textPasscodeMessage;
    this.textPasscodeNotReceiveCode = textPasscodeNotReceiveCode;
    this.textPasscodeTitle = textPasscodeTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static NsFragmentPasscodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent: the root is left detached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NsFragmentPasscodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's root itself, with the parent only supplying
    // layout params. addView below does the attaching, and it needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.ns_fragment_passcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NsFragmentPasscodeBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // Any failed lookup jumps past the constructor call. Because id is set just before each
    // lookup, a missing inputlayout_passcode leaves id equal to R.id.inputlayout_passcode, and
    // that name goes into the exception.
    missingId: {
      id = R.id.button_resend;
      Button buttonResend = ViewBindings.findChildViewById(rootView, id);
      if (buttonResend == null) {
        break missingId;
      }

      id = R.id.button_submit;
      Button buttonSubmit = ViewBindings.findChildViewById(rootView, id);
      if (buttonSubmit == null) {
        break missingId;
      }

      id = R.id.inputlayout_passcode;
      TextInputLayout inputlayoutPasscode = ViewBindings.findChildViewById(rootView, id);
      if (inputlayoutPasscode == null) {
        break missingId;
      }

      id = R.id.text_passcode_message;
      TextView textPasscodeMessage = ViewBindings.findChildViewById(rootView, id);
      if (textPasscodeMessage == null) {
        break missingId;
      }

      id = R.id.text_passcode_not_receive_code;
      TextView textPasscodeNotReceiveCode = ViewBindings.findChildViewById(rootView, id);
      if (textPasscodeNotReceiveCode == null) {
        break missingId;
      }

      id = R.id.text_passcode_title;
      TextView textPasscodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (textPasscodeTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a ScrollView, even if all six
      // children were found.
      return new NsFragmentPasscodeBinding((ScrollView) rootView, buttonResend, buttonSubmit,
          inputlayoutPasscode, textPasscodeMessage, textPasscodeNotReceiveCode, textPasscodeTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
