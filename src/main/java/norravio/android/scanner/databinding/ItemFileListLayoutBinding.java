/*
 * Binds the item_file_list_layout resource, whose root must be a RelativeLayout, to four views:
 * two ImageViews (fileAdded, fileIcon), the RelativeLayout fileIconContainer and the TextView
 * fileName. inflate inflates the layout unattached, adds it to the parent only on request, and
 * passes the root to bind. bind looks up the four ids in order and constructs the binding only
 * when each was found. Otherwise it throws with the name of the first missing one.
 */
package norravio.android.scanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norravio.android.scanner.R;
import norravio.android.scanner.service.DeleteDocumentEvent;

public final class ItemFileListLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView fileAdded;

  @NonNull
  public final ImageView fileIcon;

  @NonNull
  public final RelativeLayout fileIconContainer;

  @NonNull
  public final TextView fileName;

  private ItemFileListLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView fileAdded, @NonNull ImageView fileIcon,
      @NonNull RelativeLayout fileIconContainer, @NonNull TextView fileName) {
    this.rootView = rootView;
    this.fileAdded = fileAdded;
    this.fileIcon = fileIcon;
    this.fileIconContainer = fileIconContainer;
    this.fileName = fileName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFileListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFileListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params that match parent
    // without adding it. When attachToParent is true, parent must be non-null for the addView
    // below.
    View root = inflater.inflate(R.layout.item_file_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFileListLayoutBinding bind(@NonNull View rootView) {
    // Looks up every child view; the first missing one fails with its resource name.
    int id;
    // A break exits this block past the return to the throw, with id holding the failed lookup.
    // Example: without file_icon_container, id becomes R.id.file_icon_container and file_name is
    // not searched.
    missingId: {
      id = R.id.file_added;
      ImageView fileAdded = ViewBindings.findChildViewById(rootView, id);
      if (fileAdded == null) {
        break missingId;
      }

      id = R.id.file_icon;
      ImageView fileIcon = ViewBindings.findChildViewById(rootView, id);
      if (fileIcon == null) {
        break missingId;
      }

      id = R.id.file_icon_container;
      RelativeLayout fileIconContainer = ViewBindings.findChildViewById(rootView, id);
      if (fileIconContainer == null) {
        break missingId;
      }

      id = R.id.file_name;
      TextView fileName = ViewBindings.findChildViewById(rootView, id);
      if (fileName == null) {
        break missingId;
      }

      // Every lookup succeeded. The root is cast to RelativeLayout last, so a root of another
      // class throws ClassCastException here instead.
      return new ItemFileListLayoutBinding((RelativeLayout) rootView, fileAdded, fileIcon,
          fileIconContainer, fileName);
    }
    // getResourceName turns the failed id into its full package:id/entry name, such as one ending
    // in id/file_name.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the result of DeleteDocumentEvent.decode followed by that resource name. The
    // exception is unchecked, so bind and inflate declare nothing.
    throw new NullPointerException(DeleteDocumentEvent.decode("")
        .concat(missingId));
  }
}
