/*
 * Binds the content_main layout: a ConstraintLayout root whose only bound child is the FrameLayout
 * contentFrame. The inflate overloads create the tree and pass it to bind. bind either builds the
 * binding or throws a NullPointerException naming the missing id.
 */
package norravio.android.scanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norravio.android.scanner.R;
import norravio.android.scanner.util.L;

public final class ContentMainBinding implements ViewBinding {

  /**
   * Returned by getRoot. bind casts the supplied view to ConstraintLayout, so another root type
   * fails with ClassCastException.
   */
  private final ConstraintLayout rootView;

  public final FrameLayout contentFrame;

  private ContentMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout contentFrame) {
    this.rootView = rootView;
    this.contentFrame = contentFrame;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the layout's own root is returned. If attachment is requested,
    // addView does it and needs a non-null parent.
    View root = inflater.inflate(R.layout.content_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentMainBinding bind(@NonNull View rootView) {
    // Break out on the first missing view and report its id.
    int id;
    // With a single lookup, id is always R.id.contentFrame whenever the break reaches the throw.
    missingId: {
      id = R.id.contentFrame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      return new ContentMainBinding((ConstraintLayout) rootView, contentFrame);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the text from L.decodeString with the resource name appended.
    throw new NullPointerException(L.decodeString("").concat(missingId));
  }
}
