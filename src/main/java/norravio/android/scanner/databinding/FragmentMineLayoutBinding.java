/*
 * Binds fragment_mine_layout, keeping its eleven child views as final typed fields beside the
 * ConstraintLayout root: two ImageViews, five TextViews and four ConstraintLayouts. inflate builds
 * the view tree and forwards the root to bind. bind looks the children up by id in a fixed
 * sequence and only then calls the private constructor. The first child that cannot be found ends
 * binding with a NullPointerException whose message ends in that child's resource name.
 */
package norravio.android.scanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norravio.android.scanner.R;
import norravio.android.scanner.lawyer.utils.ocr.BaiduOcrManager;

/**
 * 1. avatar id = R.id.avatar;
 * 2. backToScan id = R.id.back_to_scan;
 * 3. constraintLayout2 id = R.id.constraintLayout2;
 * 4. constraintLayout6 id = R.id.constraintLayout6;
 * 5. constraintLayout7 id = R.id.constraintLayout7;
 * 6. feedback id = R.id.feedback;
 * 7. nickName id = R.id.nickName;
 * 8. schedule id = R.id.schedule;
 * 9. textView id = R.id.textView;
 * 10. topBack id = R.id.top_back;
 * 11. topTab id = R.id.top_tab;
 */
public final class FragmentMineLayoutBinding implements ViewBinding {
  /**
   * getRoot returns this; because bind casts to ConstraintLayout, the layout root must be one,
   * otherwise ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as ImageView; the view under R.id.avatar must be one, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final ImageView avatar;

  @NonNull
  public final TextView backToScan;

  @NonNull
  public final ConstraintLayout constraintLayout2;

  @NonNull
  public final ConstraintLayout constraintLayout6;

  @NonNull
  public final ConstraintLayout constraintLayout7;

  @NonNull
  public final TextView feedback;

  @NonNull
  public final TextView nickName;

  @NonNull
  public final TextView schedule;

  @NonNull
  public final TextView textView;

  @NonNull
  public final ImageView topBack;

  @NonNull
  public final ConstraintLayout topTab;

  /**
   * Only bind calls this, after all eleven lookups have returned non-null views.
   */
  private FragmentMineLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView avatar,
      @NonNull TextView backToScan, @NonNull ConstraintLayout constraintLayout2,
      @NonNull ConstraintLayout constraintLayout6, @NonNull ConstraintLayout constraintLayout7,
      @NonNull TextView feedback, @NonNull TextView nickName, @NonNull TextView schedule,
      @NonNull TextView textView, @NonNull ImageView topBack, @NonNull ConstraintLayout topTab) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.backToScan = backToScan;
    this.constraintLayout2 = constraintLayout2;
    this.constraintLayout6 = constraintLayout6;
    this.constraintLayout7 = constraintLayout7;
    this.feedback = feedback;
    this.nickName = nickName;
    this.schedule = schedule;
    this.textView = textView;
    this.topBack = topBack;
    this.topTab = topTab;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMineLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate with a null parent and no attaching; the root gets no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; attachToRoot stays false, and attaching is left to the
    // explicit addView when requested.
    View root = inflater.inflate(R.layout.fragment_mine_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Every step sets id before searching, so the block can exit with id naming the child that
    // failed; a break skips all later lookups.
    missingId: {
      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.back_to_scan;
      TextView backToScan = ViewBindings.findChildViewById(rootView, id);
      if (backToScan == null) {
        break missingId;
      }

      // constraintLayout2 is also an id in the home layout binding; the lookup here searches only
      // under this binding's own root.
      id = R.id.constraintLayout2;
      ConstraintLayout constraintLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout2 == null) {
        break missingId;
      }

      id = R.id.constraintLayout6;
      ConstraintLayout constraintLayout6 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout6 == null) {
        break missingId;
      }

      id = R.id.constraintLayout7;
      ConstraintLayout constraintLayout7 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout7 == null) {
        break missingId;
      }

      id = R.id.feedback;
      TextView feedback = ViewBindings.findChildViewById(rootView, id);
      if (feedback == null) {
        break missingId;
      }

      id = R.id.nickName;
      TextView nickName = ViewBindings.findChildViewById(rootView, id);
      if (nickName == null) {
        break missingId;
      }

      id = R.id.schedule;
      TextView schedule = ViewBindings.findChildViewById(rootView, id);
      if (schedule == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.top_back;
      ImageView topBack = ViewBindings.findChildViewById(rootView, id);
      if (topBack == null) {
        break missingId;
      }

      id = R.id.top_tab;
      ConstraintLayout topTab = ViewBindings.findChildViewById(rootView, id);
      if (topTab == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeeded; the argument order matches the
      // constructor's parameter list.
      return new FragmentMineLayoutBinding((ConstraintLayout) rootView, avatar, backToScan,
          constraintLayout2, constraintLayout6, constraintLayout7, feedback, nickName, schedule,
          textView, topBack, topTab);
    }
    // Example: with avatar and back_to_scan found but constraintLayout2 missing, the third step
    // breaks with id equal to R.id.constraintLayout2, and the message ends with a name of the form
    // package:id/constraintLayout2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(BaiduOcrManager.decode("")
                                                  .concat(missingId));
  }
}
