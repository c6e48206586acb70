/*
 * Binds the fragment_edit_captures_guide layout: a RelativeLayout root holding a tips TextView and
 * an acknowledgement Button. inflate creates the layout and passes it to bind. bind looks up the
 * two children by id and either returns a complete binding or throws a NullPointerException naming
 * the first missing id. Because the fields are final, a binding stays tied to the view tree it was
 * made from.
 */
package norravio.android.scanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norravio.android.scanner.R;
import norravio.android.scanner.util.DateUtils;

public final class FragmentEditCapturesGuideBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnEditCapturesGuideIKnow;

  @NonNull
  public final TextView tvEditCapturesGuideTips;

  private FragmentEditCapturesGuideBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnEditCapturesGuideIKnow, @NonNull TextView tvEditCapturesGuideTips) {
    this.rootView = rootView;
    this.btnEditCapturesGuideIKnow = btnEditCapturesGuideIKnow;
    this.tvEditCapturesGuideTips = tvEditCapturesGuideTips;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditCapturesGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root receives no container layout params and is not attached; the caller
    // places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditCapturesGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never delegated to the inflater. It is done afterwards with addView, so passing
    // attachToParent as true with a null parent is not allowed.
    View root = inflater.inflate(R.layout.fragment_edit_captures_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditCapturesGuideBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // The button is checked before the tips text, so a layout missing both reports
      // btn_edit_captures_guide_i_know.
      id = R.id.btn_edit_captures_guide_i_know;
      Button btnEditCapturesGuideIKnow = ViewBindings.findChildViewById(rootView, id);
      if (btnEditCapturesGuideIKnow == null) {
        break missingId;
      }

      id = R.id.tv_edit_captures_guide_tips;
      TextView tvEditCapturesGuideTips = ViewBindings.findChildViewById(rootView, id);
      if (tvEditCapturesGuideTips == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; any other type throws ClassCastException here even when
      // both children exist.
      return new FragmentEditCapturesGuideBinding((RelativeLayout) rootView,
          btnEditCapturesGuideIKnow, tvEditCapturesGuideTips);
    }
    // getResourceName converts the failing id into its full name, for example
    // norravio.android.scanner:id/tv_edit_captures_guide_tips, which is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(DateUtils.decode("")
        .concat(missingId));
  }
}
