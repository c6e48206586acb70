/*
 * Binds the activity_splash layout: a ConstraintLayout root with a companyName TextView and an
 * imageView. The inflate overloads create the tree and pass it to bind, which looks up both
 * children by id in that order. The binding is built only if both exist; otherwise bind throws,
 * naming the first missing id, so an instance never carries a null field.
 */
package norravio.android.scanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norravio.android.scanner.R;
import norravio.android.scanner.ui.GlideApp;

public final class ActivitySplashBinding implements ViewBinding {

  /**
   * Returned by getRoot. bind casts the supplied view to ConstraintLayout, which fails for any
   * other root type.
   */
  private final ConstraintLayout rootView;

  public final TextView companyName;

  public final ImageView imageView;

  private ActivitySplashBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull TextView companyName,
      @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.companyName = companyName;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, with parent only supplying layout params. If attachToParent is true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // Break out on the first missing view and report its id.
    int id;
    // Example: if companyName is found but imageView is not, id is left as R.id.imageView when the
    // break jumps past the return to the throw.
    missingId: {
      id = R.id.companyName;
      TextView companyName = ViewBindings.findChildViewById(rootView, id);
      if (companyName == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      return new ActivitySplashBinding((ConstraintLayout) rootView, companyName, imageView);
    }
    // Converts the failing numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the text from GlideApp.J with the resource name appended.
    throw new NullPointerException(GlideApp.J("").concat(missingId));
  }
}
