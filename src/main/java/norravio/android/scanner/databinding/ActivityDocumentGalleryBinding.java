/*
 * Gives typed access to the four views of the activity_document_gallery layout under its
 * LinearLayout root. Either inflate overload creates the view tree and hands it to bind. bind
 * resolves each child by id in a fixed order and builds the binding only if all are present;
 * otherwise it throws NullPointerException naming the first id not found. The fields are final, so
 * a binding keeps the views of the tree it was bound to.
 */
package norravio.android.scanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.zalmedor.photopicker.HackyViewPager;

import norravio.android.scanner.R;
import norravio.android.scanner.util.IntentUtils;

public final class ActivityDocumentGalleryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final TextView tvDocumentEdit;

  @NonNull
  public final TextView tvDocumentShare;

  /**
   * Typed as the photopicker library's HackyViewPager, so the layout must declare that class under
   * this id or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final HackyViewPager viewPagerDocumentGallery;

  private ActivityDocumentGalleryBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomBar, @NonNull TextView tvDocumentEdit,
      @NonNull TextView tvDocumentShare, @NonNull HackyViewPager viewPagerDocumentGallery) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.tvDocumentEdit = tvDocumentEdit;
    this.tvDocumentShare = tvDocumentShare;
    this.viewPagerDocumentGallery = viewPagerDocumentGallery;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDocumentGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDocumentGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly: parent only supplies layout params. The explicit addView
    // below runs only when attachToParent is true, and then requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_document_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDocumentGalleryBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first child view that is missing.
    int id;
    missingId: {
      id = R.id.bottom_bar;
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.tv_document_edit;
      TextView tvDocumentEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvDocumentEdit == null) {
        break missingId;
      }

      id = R.id.tv_document_share;
      TextView tvDocumentShare = ViewBindings.findChildViewById(rootView, id);
      if (tvDocumentShare == null) {
        break missingId;
      }

      id = R.id.view_pager_document_gallery;
      HackyViewPager viewPagerDocumentGallery = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerDocumentGallery == null) {
        break missingId;
      }

      return new ActivityDocumentGalleryBinding((LinearLayout) rootView, bottomBar, tvDocumentEdit,
          tvDocumentShare, viewPagerDocumentGallery);
    }
    // Turns the numeric id left by the break into its full resource name, so the exception says
    // which view, such as tv_document_share, was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(IntentUtils.decodeString("").concat(missingId));
  }
}
