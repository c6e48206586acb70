/*
 * Binds the photo-picker layout, a LinearLayout root holding a frame layout named contentFrame and
 * the navigation bar, to typed fields. The inflate overloads load the layout and delegate to bind,
 * which finds contentFrame and then navigation_view and throws if either is missing.
 */
package norravio.android.scanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norravio.android.scanner.R;
import norravio.android.scanner.lawyer.utils.CommonUtils;
import norravio.android.scanner.widget.NavigationView;

public final class ActivityMyPhotoPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final NavigationView navigationView;

  private ActivityMyPhotoPickerBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout contentFrame, @NonNull NavigationView navigationView) {
    this.rootView = rootView;
    this.contentFrame = contentFrame;
    this.navigationView = navigationView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyPhotoPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyPhotoPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned view is the layout root itself. The optional
    // addView then attaches it, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_my_photo_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyPhotoPickerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // contentFrame is checked first, so when both views are absent the error names contentFrame.
      id = R.id.contentFrame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.navigation_view;
      NavigationView navigationView = ViewBindings.findChildViewById(rootView, id);
      if (navigationView == null) {
        break missingId;
      }

      return new ActivityMyPhotoPickerBinding((LinearLayout) rootView, contentFrame,
          navigationView);
    }
    // Only a break reaches here. getResourceName turns the failed id into its full name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(CommonUtils.decode("")
            .concat(missingId));
  }
}
