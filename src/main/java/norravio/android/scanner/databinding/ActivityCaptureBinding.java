/*
 * Binds the capture screen's layout to typed fields. inflate builds the view tree from
 * activity_capture and hands it to bind, which looks up six child views by id and fails on the
 * first one it cannot find. The root is cast to FrameLayout, so the layout's root must be one. The
 * binding only holds the references and adds no behaviour of its own.
 */
package norravio.android.scanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.kuama.documentscanner.presentation.PaperRectangle;
import norravio.android.scanner.R;
import norravio.android.scanner.lawyer.utils.CommonUtils;

public final class ActivityCaptureBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout actions;

  @NonNull
  public final SwitchCompat autoSnap;

  @NonNull
  public final ImageView ivCaptureFlashToggle;

  @NonNull
  public final ImageView multiPage;

  @NonNull
  public final PaperRectangle polygonView;

  @NonNull
  public final PreviewView viewFinder;

  private ActivityCaptureBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout actions,
      @NonNull SwitchCompat autoSnap, @NonNull ImageView ivCaptureFlashToggle,
      @NonNull ImageView multiPage, @NonNull PaperRectangle polygonView,
      @NonNull PreviewView viewFinder) {
    this.rootView = rootView;
    this.actions = actions;
    this.autoSnap = autoSnap;
    this.ivCaptureFlashToggle = ivCaptureFlashToggle;
    this.multiPage = multiPage;
    this.polygonView = polygonView;
    this.viewFinder = viewFinder;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCaptureBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for its layout params; attachToParent false makes the inflater
    // return the layout root itself rather than the parent, so bind always receives the root.
    View root = inflater.inflate(R.layout.activity_capture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCaptureBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block has a single exit for failures: each lookup first stores its id, so a
    // break leaves id naming the view that was not found, and the code after the block reports it.
    missingId: {
      id = R.id.actions;
      LinearLayout actions = ViewBindings.findChildViewById(rootView, id);
      if (actions == null) {
        break missingId;
      }

      id = R.id.autoSnap;
      SwitchCompat autoSnap = ViewBindings.findChildViewById(rootView, id);
      if (autoSnap == null) {
        break missingId;
      }

      id = R.id.iv_capture_flash_toggle;
      ImageView ivCaptureFlashToggle = ViewBindings.findChildViewById(rootView, id);
      if (ivCaptureFlashToggle == null) {
        break missingId;
      }

      id = R.id.multiPage;
      ImageView multiPage = ViewBindings.findChildViewById(rootView, id);
      if (multiPage == null) {
        break missingId;
      }

      id = R.id.polygonView;
      PaperRectangle polygonView = ViewBindings.findChildViewById(rootView, id);
      if (polygonView == null) {
        break missingId;
      }

      id = R.id.viewFinder;
      PreviewView viewFinder = ViewBindings.findChildViewById(rootView, id);
      if (viewFinder == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; the cast throws ClassCastException if the
      // root is not a FrameLayout.
      return new ActivityCaptureBinding((FrameLayout) rootView, actions, autoSnap,
          ivCaptureFlashToggle, multiPage, polygonView, viewFinder);
    }
    // getResourceName turns the int id into its full name, for example package:id/autoSnap, so the
    // message shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning a partial binding, so no field of a returned binding is ever
    // null.
    throw new NullPointerException(CommonUtils.decode("")
            .concat(missingId));
  }
}
