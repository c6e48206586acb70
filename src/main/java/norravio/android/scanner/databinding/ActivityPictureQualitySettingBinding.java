/*
 * Binds the picture-quality settings layout to typed fields: the text views dealSpeed,
 * scanFileSize and scanQuality, a preview image, a SectionProgress widget and the navigation bar.
 * Both inflate overloads load the layout and end in bind, which looks up the six children by id in
 * declaration order and builds the binding only if all are found. A missing child ends binding
 * with a NullPointerException whose message carries that child's resource name, so the layout and
 * this class must keep the same ids.
 */
package norravio.android.scanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norravio.android.scanner.R;
import norravio.android.scanner.util.DateUtils;
import norravio.android.scanner.widget.NavigationView;
import norravio.android.scanner.widget.SectionProgress;

public final class ActivityPictureQualitySettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dealSpeed;

  @NonNull
  public final NavigationView navigationView;

  @NonNull
  public final ImageView qualityPreview;

  @NonNull
  public final TextView scanFileSize;

  @NonNull
  public final TextView scanQuality;

  @NonNull
  public final SectionProgress sectionProgress;

  /**
   * Private, so instances come only from bind, which guarantees every argument was found in the
   * view tree.
   */
  private ActivityPictureQualitySettingBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dealSpeed, @NonNull NavigationView navigationView,
      @NonNull ImageView qualityPreview, @NonNull TextView scanFileSize,
      @NonNull TextView scanQuality, @NonNull SectionProgress sectionProgress) {
    this.rootView = rootView;
    this.dealSpeed = dealSpeed;
    this.navigationView = navigationView;
    this.qualityPreview = qualityPreview;
    this.scanFileSize = scanFileSize;
    this.scanQuality = scanQuality;
    this.sectionProgress = sectionProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPictureQualitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with attach false, so the root has no parent layout parameters and is
    // left for the caller to attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPictureQualitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_picture_quality_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPictureQualitySettingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups follow the field order, and the first null breaks out with id set to that view's
      // id. For example, a layout without qualityPreview reports it even if scanFileSize is also
      // missing.
      id = R.id.dealSpeed;
      TextView dealSpeed = ViewBindings.findChildViewById(rootView, id);
      if (dealSpeed == null) {
        break missingId;
      }

      id = R.id.navigation_view;
      NavigationView navigationView = ViewBindings.findChildViewById(rootView, id);
      if (navigationView == null) {
        break missingId;
      }

      id = R.id.qualityPreview;
      ImageView qualityPreview = ViewBindings.findChildViewById(rootView, id);
      if (qualityPreview == null) {
        break missingId;
      }

      id = R.id.scanFileSize;
      TextView scanFileSize = ViewBindings.findChildViewById(rootView, id);
      if (scanFileSize == null) {
        break missingId;
      }

      id = R.id.scanQuality;
      TextView scanQuality = ViewBindings.findChildViewById(rootView, id);
      if (scanQuality == null) {
        break missingId;
      }

      id = R.id.sectionProgress;
      SectionProgress sectionProgress = ViewBindings.findChildViewById(rootView, id);
      if (sectionProgress == null) {
        break missingId;
      }

      // The LinearLayout cast assumes bind got the layout's real root; any other view type fails
      // here with a ClassCastException.
      return new ActivityPictureQualitySettingBinding((LinearLayout) rootView, dealSpeed,
          navigationView, qualityPreview, scanFileSize, scanQuality, sectionProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(DateUtils.decode("")
            .concat(missingId));
  }
}
