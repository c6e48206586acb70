/*
 * Maps the pager_item_edit_capture layout, a FrameLayout root holding a PhotoView and a
 * SubsamplingScaleImageView, onto typed fields. Both inflate overloads end in bind, which finds
 * the two views by id beneath the root; the binding only exists once both are found, so its public
 * fields are never null.
 */
package norravio.android.scanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.github.chrisbanes.photoview.PhotoView;

import norravio.android.scanner.Injection;
import norravio.android.scanner.R;

public final class PagerItemEditCaptureBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PhotoView photoView;

  @NonNull
  public final SubsamplingScaleImageView ssiv;

  private PagerItemEditCaptureBinding(@NonNull FrameLayout rootView, @NonNull PhotoView photoView,
      @NonNull SubsamplingScaleImageView ssiv) {
    this.rootView = rootView;
    this.photoView = photoView;
    this.ssiv = ssiv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PagerItemEditCaptureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PagerItemEditCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent while the view stays detached until addView below; with
    // attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.pager_item_edit_capture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PagerItemEditCaptureBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so a missing view can be named in the exception.
    int id;
    missingId: {
      // photoView is looked up first, so when both views are missing the exception names photoView
      // and ssiv is never searched.
      id = R.id.photoView;
      PhotoView photoView = ViewBindings.findChildViewById(rootView, id);
      if (photoView == null) {
        break missingId;
      }

      id = R.id.ssiv;
      SubsamplingScaleImageView ssiv = ViewBindings.findChildViewById(rootView, id);
      if (ssiv == null) {
        break missingId;
      }

      // rootView must be a FrameLayout here or the cast fails with ClassCastException.
      return new PagerItemEditCaptureBinding((FrameLayout) rootView, photoView, ssiv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(Injection.decodeText("")
            .concat(missingId));
  }
}
