/*
 * Maps the popup_image_filters layout, a HorizontalScrollView root holding the imageFilterGroup
 * RadioGroup, onto a binding. Both inflate overloads end in bind, which looks up the group beneath
 * the root and throws a NullPointerException naming it if absent.
 */
package norravio.android.scanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norravio.android.scanner.R;
import norravio.android.scanner.util.IntentUtils;

public final class PopupImageFiltersBinding implements ViewBinding {
  @NonNull
  private final HorizontalScrollView rootView;

  @NonNull
  public final RadioGroup imageFilterGroup;

  private PopupImageFiltersBinding(@NonNull HorizontalScrollView rootView,
      @NonNull RadioGroup imageFilterGroup) {
    this.rootView = rootView;
    this.imageFilterGroup = imageFilterGroup;
  }

  @Override
  @NonNull
  public HorizontalScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupImageFiltersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupImageFiltersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; when attachToParent is true it must be non-null
    // for addView.
    View root = inflater.inflate(R.layout.popup_image_filters, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupImageFiltersBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so a missing view can be named in the exception.
    int id;
    missingId: {
      // This is the only lookup, so a thrown exception's message always ends with the resource
      // name of imageFilterGroup.
      id = R.id.imageFilterGroup;
      RadioGroup imageFilterGroup = ViewBindings.findChildViewById(rootView, id);
      if (imageFilterGroup == null) {
        break missingId;
      }

      // A root that is not a HorizontalScrollView fails this cast with ClassCastException.
      return new PopupImageFiltersBinding((HorizontalScrollView) rootView, imageFilterGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(IntentUtils.decodeString("")
            .concat(missingId));
  }
}
