/*
 * Maps the partial_main_header layout, a ConstraintLayout root with banner ShapeableImageView,
 * login MaterialCardView and scenarios RecyclerView, onto typed fields. Both inflate overloads end
 * in bind, which searches for each child by id beneath the root and builds the binding only once
 * all three are found.
 */
package norravio.android.scanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;

import norravio.android.scanner.R;
import norravio.android.scanner.service.DeleteDocumentEvent;

public final class PartialMainHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView banner;

  @NonNull
  public final MaterialCardView login;

  @NonNull
  public final RecyclerView scenarios;

  private PartialMainHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView banner, @NonNull MaterialCardView login,
      @NonNull RecyclerView scenarios) {
    this.rootView = rootView;
    this.banner = banner;
    this.login = login;
    this.scenarios = scenarios;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialMainHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialMainHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false yields layout params suited to it while
    // leaving the view detached; addView below attaches it, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.partial_main_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialMainHeaderBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so a missing view can be named in the exception.
    int id;
    // The search order is banner, login, scenarios; the id of the first child not found is kept in
    // id and turned into a resource name for the exception, so a layout missing both login and
    // scenarios reports login.
    missingId: {
      id = R.id.banner;
      ShapeableImageView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.login;
      MaterialCardView login = ViewBindings.findChildViewById(rootView, id);
      if (login == null) {
        break missingId;
      }

      id = R.id.scenarios;
      RecyclerView scenarios = ViewBindings.findChildViewById(rootView, id);
      if (scenarios == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout for this cast to succeed.
      return new PartialMainHeaderBinding((ConstraintLayout) rootView, banner, login, scenarios);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(DeleteDocumentEvent.decode("")
            .concat(missingId));
  }
}
