/*
 * Binds the guide_view layout, exposing its BubbleFrameLayout and the TextView inside it, through
 * inflate overloads that delegate to bind, which looks up both children by id and throws naming
 * the first missing one.
 */
package norravio.android.scanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cpiz.android.bubbleview.BubbleFrameLayout;

import norravio.android.scanner.R;
import norravio.android.scanner.util.DirectoryUtils;

/**
 * Instances come only from the static factories, so both child fields are always non-null.
 */
public final class GuideViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BubbleFrameLayout bubbleLayout;

  @NonNull
  public final TextView bubbleText;

  private GuideViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull BubbleFrameLayout bubbleLayout, @NonNull TextView bubbleText) {
    this.rootView = rootView;
    this.bubbleLayout = bubbleLayout;
    this.bubbleText = bubbleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuideViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuideViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout's own root, and the root is then added to
    // parent by hand; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.guide_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuideViewBinding bind(@NonNull View rootView) {
    // Each child view is looked up in turn; the first missing one breaks out to the exception below.
    int id;
    // Each failed lookup breaks out with id still holding the missing view's id, so the message
    // names that view.
    missingId: {
      // bubbleLayout is checked first, so when both views are absent only bubbleLayout is
      // reported.
      id = R.id.bubbleLayout;
      BubbleFrameLayout bubbleLayout = ViewBindings.findChildViewById(rootView, id);
      if (bubbleLayout == null) {
        break missingId;
      }

      id = R.id.bubbleText;
      TextView bubbleText = ViewBindings.findChildViewById(rootView, id);
      if (bubbleText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other type throws ClassCastException here, after
      // both lookups succeed.
      return new GuideViewBinding((ConstraintLayout) rootView, bubbleLayout, bubbleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the helper's result for an empty input followed by the package:type/entry
    // resource name.
    throw new NullPointerException(DirectoryUtils.decodeString("")
                                         .concat(missingId));
  }
}
