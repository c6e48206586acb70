/*
 * Binds the fragment_save_file_dialog layout: a LinearLayout root with title and subtitle texts,
 * an editable content field, and negative and positive controls typed as TextView. inflate creates
 * the layout and calls bind, and bind can also wrap a view that already exists. bind finds the
 * five children by id in a fixed order and throws a NullPointerException naming the first missing
 * one. Otherwise it returns a binding whose final fields point into that view tree.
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

import norravio.android.scanner.R;
import norravio.android.scanner.util.DateUtils;

public final class FragmentSaveFileDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The negative and positive controls are typed as TextView, so through this binding only
   * TextView methods are available on them, such as click listeners and setText.
   */
  @NonNull
  public final TextView btnDialogNegative;

  @NonNull
  public final TextView btnDialogPositive;

  @NonNull
  public final EditText etDialogContent;

  @NonNull
  public final TextView tvDialogSubTitle;

  @NonNull
  public final TextView tvDialogTitle;

  private FragmentSaveFileDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnDialogNegative, @NonNull TextView btnDialogPositive,
      @NonNull EditText etDialogContent, @NonNull TextView tvDialogSubTitle,
      @NonNull TextView tvDialogTitle) {
    this.rootView = rootView;
    this.btnDialogNegative = btnDialogNegative;
    this.btnDialogPositive = btnDialogPositive;
    this.etDialogContent = etDialogContent;
    this.tvDialogSubTitle = tvDialogSubTitle;
    this.tvDialogTitle = tvDialogTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSaveFileDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the returned root has no container layout params until
    // the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSaveFileDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs the layout params. Attaching happens through addView below, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_save_file_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSaveFileDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // The order sets the reported id. If the negative button and the title are both missing, the
      // message names btn_dialog_negative.
      id = R.id.btn_dialog_negative;
      TextView btnDialogNegative = ViewBindings.findChildViewById(rootView, id);
      if (btnDialogNegative == null) {
        break missingId;
      }

      id = R.id.btn_dialog_positive;
      TextView btnDialogPositive = ViewBindings.findChildViewById(rootView, id);
      if (btnDialogPositive == null) {
        break missingId;
      }

      id = R.id.et_dialog_content;
      EditText etDialogContent = ViewBindings.findChildViewById(rootView, id);
      if (etDialogContent == null) {
        break missingId;
      }

      id = R.id.tv_dialog_sub_title;
      TextView tvDialogSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_dialog_title;
      TextView tvDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      // Reached only after every lookup succeeds. The root must be a LinearLayout, or the cast
      // throws ClassCastException.
      return new FragmentSaveFileDialogBinding((LinearLayout) rootView, btnDialogNegative,
          btnDialogPositive, etDialogContent, tvDialogSubTitle, tvDialogTitle);
    }
    // getResourceName resolves the failing id, for example R.id.et_dialog_content, to
    // norravio.android.scanner:id/et_dialog_content for the end of the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(DateUtils.decode("")
        .concat(missingId));
  }
}
