/*
 * Binds a file row layout with a RelativeLayout root: an icon ImageView and three TextViews for
 * name, size and update time. inflate creates the tree and passes its root to bind. bind looks up
 * the four children in order and throws, naming the id, at the first one missing. The
 * constraintLayout field is the root itself rather than a child, so it and getRoot return the same
 * object.
 */
package norravio.android.sdk.databinding;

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

import norravio.android.sdk.R;

public final class NsItemFileBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Set from the root view in bind, not from an id lookup, so it is the same instance getRoot
   * returns.
   */
  @NonNull
  public final RelativeLayout constraintLayout;

  @NonNull
  public final ImageView fileIcon;

  @NonNull
  public final TextView fileName;

  @NonNull
  public final TextView fileSize;

  @NonNull
  public final TextView fileUpdateTime;

  private NsItemFileBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout constraintLayout, @NonNull ImageView fileIcon,
      @NonNull TextView fileName, @NonNull TextView fileSize, @NonNull TextView fileUpdateTime) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.fileIcon = fileIcon;
    this.fileName = fileName;
    this.fileSize = fileSize;
    this.fileUpdateTime = fileUpdateTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NsItemFileBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root stays detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NsItemFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout's root because attachToRoot is false; addView below attaches it and
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.ns_item_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NsItemFileBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a RelativeLayout throws
      // ClassCastException here, ahead of any missing-id error.
      RelativeLayout constraintLayout = (RelativeLayout) rootView;

      // id is set before each lookup. For example, if fileName and fileIcon are present but
      // fileSize is not, id is R.id.fileSize when the break happens, and the message names it.
      id = R.id.fileIcon;
      ImageView fileIcon = ViewBindings.findChildViewById(rootView, id);
      if (fileIcon == null) {
        break missingId;
      }

      id = R.id.fileName;
      TextView fileName = ViewBindings.findChildViewById(rootView, id);
      if (fileName == null) {
        break missingId;
      }

      id = R.id.fileSize;
      TextView fileSize = ViewBindings.findChildViewById(rootView, id);
      if (fileSize == null) {
        break missingId;
      }

      id = R.id.fileUpdateTime;
      TextView fileUpdateTime = ViewBindings.findChildViewById(rootView, id);
      if (fileUpdateTime == null) {
        break missingId;
      }

      // All four children were found; the root is cast again and passed twice, once as the root
      // and once as constraintLayout.
      return new NsItemFileBinding((RelativeLayout) rootView, constraintLayout, fileIcon, fileName,
          fileSize, fileUpdateTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
