/*
 * Binds the capture editing layout to typed fields. inflate builds activity_edit_captures, and
 * bind looks up nine child views, from the bottom bars and bubble to the watermark toggle and the
 * page ViewPager, returning a binding only when every one is present. The root is cast to
 * FrameLayout. A missing view stops the lookup at once and raises an exception that names its
 * resource.
 */
package norravio.android.scanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import norravio.android.scanner.Injection;
import norravio.android.scanner.R;
import norravio.android.scanner.widget.NavigationView;

public final class ActivityEditCapturesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final LinearLayout bottomBarLayout;

  @NonNull
  public final LinearLayout bubbleLayout;

  @NonNull
  public final TextView bubbleText;

  @NonNull
  public final TextView combine;

  @NonNull
  public final NavigationView navigationView;

  @NonNull
  public final TextView sharePage;

  /**
   * A CheckedTextView, so besides its text it keeps a checked state.
   */
  @NonNull
  public final CheckedTextView tvEditCaptureWatermark;

  /**
   * The androidx ViewPager, bound from id viewPager_editCapture_gallery.
   */
  @NonNull
  public final ViewPager viewPagerEditCaptureGallery;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private ActivityEditCapturesBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout bottomBar, @NonNull LinearLayout bottomBarLayout,
      @NonNull LinearLayout bubbleLayout, @NonNull TextView bubbleText,
      @NonNull TextView combine, @NonNull NavigationView navigationView,
      @NonNull TextView sharePage, @NonNull CheckedTextView tvEditCaptureWatermark,
      @NonNull ViewPager viewPagerEditCaptureGallery) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.bottomBarLayout = bottomBarLayout;
    this.bubbleLayout = bubbleLayout;
    this.bubbleText = bubbleText;
    this.combine = combine;
    this.navigationView = navigationView;
    this.sharePage = sharePage;
    this.tvEditCaptureWatermark = tvEditCaptureWatermark;
    this.viewPagerEditCaptureGallery = viewPagerEditCaptureGallery;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditCapturesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditCapturesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent stays false in this call so the inflater returns the layout root, which bind
    // needs; attaching follows separately.
    View root = inflater.inflate(R.layout.activity_edit_captures, parent, false);
    if (attachToParent) {
      // Attached only on request and after inflation, so bind sees the same root either way.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditCapturesBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves id naming the first view that
    // is missing.
    missingId: {
      // Ids in this layout mix camel case (bottomBar) and snake case (navigation_view); each
      // lookup uses its R constant, so renaming an id in the layout requires changing it here too.
      id = R.id.bottomBar;
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.bottomBarLayout;
      LinearLayout bottomBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarLayout == null) {
        break missingId;
      }

      id = R.id.bubbleLayout;
      LinearLayout bubbleLayout = ViewBindings.findChildViewById(rootView, id);
      if (bubbleLayout == null) {
        break missingId;
      }

      id = R.id.bubbleText;
      TextView bubbleText = ViewBindings.findChildViewById(rootView, id);
      if (bubbleText == null) {
        break missingId;
      }

      id = R.id.combine;
      TextView combine = ViewBindings.findChildViewById(rootView, id);
      if (combine == null) {
        break missingId;
      }

      // Same id name as the navigation bar in the document details binding, but looked up only
      // under this layout's root.
      id = R.id.navigation_view;
      NavigationView navigationView = ViewBindings.findChildViewById(rootView, id);
      if (navigationView == null) {
        break missingId;
      }

      id = R.id.sharePage;
      TextView sharePage = ViewBindings.findChildViewById(rootView, id);
      if (sharePage == null) {
        break missingId;
      }

      id = R.id.tv_edit_capture_watermark;
      CheckedTextView tvEditCaptureWatermark = ViewBindings.findChildViewById(rootView, id);
      if (tvEditCaptureWatermark == null) {
        break missingId;
      }

      // Looked up last, so if it were missing along with an earlier view, only the earlier one
      // would be reported.
      id = R.id.viewPager_editCapture_gallery;
      ViewPager viewPagerEditCaptureGallery = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerEditCaptureGallery == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; a root that is not a FrameLayout makes the
      // cast throw ClassCastException.
      return new ActivityEditCapturesBinding((FrameLayout) rootView, bottomBar, bottomBarLayout,
          bubbleLayout, bubbleText, combine, navigationView, sharePage, tvEditCaptureWatermark,
          viewPagerEditCaptureGallery);
    }
    // id holds the value of the failed lookup, so the name, for example package:id/sharePage,
    // identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning a partial binding, so every field of a returned binding is
    // non-null.
    throw new NullPointerException(Injection.decodeText("")
            .concat(missingId));
  }
}
