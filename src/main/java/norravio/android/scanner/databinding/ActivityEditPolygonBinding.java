/*
 * Binds the views of the polygon-edit layout to typed fields so callers reach them without
 * repeated id lookups. A caller gets an instance from one of the two inflate overloads, which both
 * end in bind, or by passing an already inflated root straight to bind. bind resolves each child
 * by id in a fixed order and builds the object only when every one is found. Otherwise it throws,
 * naming the first id that was missing. The fields are final and set once in the private
 * constructor.
 */
package norravio.android.scanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.pqpo.smartcropperlib.view.CropImageView;

import norravio.android.scanner.Injection;
import norravio.android.scanner.R;
import norravio.android.scanner.widget.NavigationView;

public final class ActivityEditPolygonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout actions;

  @NonNull
  public final TextView btnEditPolygonDetectDocument;

  @NonNull
  public final TextView btnEditPolygonSelectAll;

  @NonNull
  public final CropImageView cropPreview;

  @NonNull
  public final NavigationView navigationView;

  private ActivityEditPolygonBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout actions, @NonNull TextView btnEditPolygonDetectDocument,
      @NonNull TextView btnEditPolygonSelectAll, @NonNull CropImageView cropPreview,
      @NonNull NavigationView navigationView) {
    this.rootView = rootView;
    this.actions = actions;
    this.btnEditPolygonDetectDocument = btnEditPolygonDetectDocument;
    this.btnEditPolygonSelectAll = btnEditPolygonSelectAll;
    this.cropPreview = cropPreview;
    this.navigationView = navigationView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditPolygonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditPolygonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding the view afterwards returns the layout's own root
    // instead of the parent, while the parent still supplies layout parameters. When
    // attachToParent is true the parent must not be null, or addView fails.
    View root = inflater.inflate(R.layout.activity_edit_polygon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditPolygonBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still holding that lookup's id, so the
    // message below names the first missing view. For example, a missing cropPreview stops the
    // search before navigation_view is tried.
    missingId: {
      id = R.id.actions;
      LinearLayout actions = ViewBindings.findChildViewById(rootView, id);
      if (actions == null) {
        break missingId;
      }

      id = R.id.btn_edit_polygon_detect_document;
      TextView btnEditPolygonDetectDocument = ViewBindings.findChildViewById(rootView, id);
      if (btnEditPolygonDetectDocument == null) {
        break missingId;
      }

      id = R.id.btn_edit_polygon_select_all;
      TextView btnEditPolygonSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (btnEditPolygonSelectAll == null) {
        break missingId;
      }

      id = R.id.cropPreview;
      CropImageView cropPreview = ViewBindings.findChildViewById(rootView, id);
      if (cropPreview == null) {
        break missingId;
      }

      id = R.id.navigation_view;
      NavigationView navigationView = ViewBindings.findChildViewById(rootView, id);
      if (navigationView == null) {
        break missingId;
      }

      return new ActivityEditPolygonBinding((ConstraintLayout) rootView, actions,
          btnEditPolygonDetectDocument, btnEditPolygonSelectAll, cropPreview, navigationView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(Injection.decodeText("")
            .concat(missingId));
  }
}
