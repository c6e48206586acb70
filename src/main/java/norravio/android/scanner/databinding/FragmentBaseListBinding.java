/*
 * Gives typed access to the fragment_base_list layout: a ConstraintLayout root with eight required
 * children, namely four ImageViews, a TextView, a RecyclerView, a nested ConstraintLayout and a
 * RelativeLayout. Both inflate overloads create the tree and call bind, which resolves the
 * children by id in sequence and builds the binding only when all are present. A missing child
 * ends the sequence and raises NullPointerException with its resource name appended.
 */
package norravio.android.scanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norravio.android.scanner.R;
import norravio.android.scanner.ui.GlideApp;

public final class FragmentBaseListBinding implements ViewBinding {
  /**
   * Private and returned by getRoot, whose ConstraintLayout return type narrows the ViewBinding
   * contract.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView commonBack;

  @NonNull
  public final TextView commonLeftTitle;

  @NonNull
  public final RecyclerView commonRcv;

  @NonNull
  public final ImageView commonTopImage;

  @NonNull
  public final ImageView guide4;

  @NonNull
  public final ImageView guide5;

  /**
   * A ConstraintLayout distinct from the root; bind finds it by the guide_control id and does not
   * reuse rootView.
   */
  @NonNull
  public final ConstraintLayout guideControl;

  @NonNull
  public final RelativeLayout topTab;

  private FragmentBaseListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView commonBack, @NonNull TextView commonLeftTitle,
      @NonNull RecyclerView commonRcv, @NonNull ImageView commonTopImage,
      @NonNull ImageView guide4, @NonNull ImageView guide5,
      @NonNull ConstraintLayout guideControl, @NonNull RelativeLayout topTab) {
    this.rootView = rootView;
    this.commonBack = commonBack;
    this.commonLeftTitle = commonLeftTitle;
    this.commonRcv = commonRcv;
    this.commonTopImage = commonTopImage;
    this.guide4 = guide4;
    this.guide5 = guide5;
    this.guideControl = guideControl;
    this.topTab = topTab;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBaseListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBaseListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent contributes layout params but is not attached during inflation; addView attaches
    // below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_base_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBaseListBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first child view that is missing.
    int id;
    missingId: {
      id = R.id.common_back;
      ImageView commonBack = ViewBindings.findChildViewById(rootView, id);
      if (commonBack == null) {
        break missingId;
      }

      id = R.id.common_left_title;
      TextView commonLeftTitle = ViewBindings.findChildViewById(rootView, id);
      if (commonLeftTitle == null) {
        break missingId;
      }

      id = R.id.common_rcv;
      RecyclerView commonRcv = ViewBindings.findChildViewById(rootView, id);
      if (commonRcv == null) {
        break missingId;
      }

      id = R.id.common_top_image;
      ImageView commonTopImage = ViewBindings.findChildViewById(rootView, id);
      if (commonTopImage == null) {
        break missingId;
      }

      // Fields guide4 and guide5 are bound from ids guide_4 and guide_5, and a miss reports the
      // underscore form.
      id = R.id.guide_4;
      ImageView guide4 = ViewBindings.findChildViewById(rootView, id);
      if (guide4 == null) {
        break missingId;
      }

      id = R.id.guide_5;
      ImageView guide5 = ViewBindings.findChildViewById(rootView, id);
      if (guide5 == null) {
        break missingId;
      }

      id = R.id.guide_control;
      // Declared as ConstraintLayout; a different class under guide_control fails the unchecked
      // cast at this assignment.
      ConstraintLayout guideControl = ViewBindings.findChildViewById(rootView, id);
      if (guideControl == null) {
        break missingId;
      }

      id = R.id.top_tab;
      RelativeLayout topTab = ViewBindings.findChildViewById(rootView, id);
      if (topTab == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout root, else ClassCastException; the eight
      // children are passed in field order.
      return new FragmentBaseListBinding((ConstraintLayout) rootView, commonBack, commonLeftTitle,
          commonRcv, commonTopImage, guide4, guide5, guideControl, topTab);
    }
    // For example, with common_back through guide_5 present but guide_control absent, id holds
    // R.id.guide_control and the message ends with id/guide_control.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(GlideApp.decode("").concat(missingId));
  }
}
