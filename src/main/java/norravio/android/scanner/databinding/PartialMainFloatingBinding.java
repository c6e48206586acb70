/*
 * Maps the partial_main_floating layout, a ConstraintLayout root with checkbox, finish, selected
 * and spinner children, onto typed fields. Both inflate overloads end in bind, which resolves the
 * four children in declaration order and either returns a binding holding all of them or throws a
 * NullPointerException naming the first one absent.
 */
package norravio.android.scanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import norravio.android.scanner.R;
import norravio.android.scanner.service.DeleteDocumentEvent;

public final class PartialMainFloatingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView checkbox;

  @NonNull
  public final MaterialButton finish;

  @NonNull
  public final TextView selected;

  @NonNull
  public final Spinner spinner;

  private PartialMainFloatingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView checkbox, @NonNull MaterialButton finish, @NonNull TextView selected,
      @NonNull Spinner spinner) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.finish = finish;
    this.selected = selected;
    this.spinner = spinner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialMainFloatingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialMainFloatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so layout params are computed from parent without adding the view;
    // the manual addView then attaches it, which needs a non-null parent.
    View root = inflater.inflate(R.layout.partial_main_floating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialMainFloatingBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so a missing view can be named in the exception.
    int id;
    // Each failed lookup breaks here with id left at that view's id; if checkbox, finish and
    // selected are found but spinner is not, id is R.id.spinner and the message ends with its
    // resource name.
    missingId: {
      id = R.id.checkbox;
      ImageView checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.finish;
      MaterialButton finish = ViewBindings.findChildViewById(rootView, id);
      if (finish == null) {
        break missingId;
      }

      id = R.id.selected;
      TextView selected = ViewBindings.findChildViewById(rootView, id);
      if (selected == null) {
        break missingId;
      }

      id = R.id.spinner;
      Spinner spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      // The cast needs the inflated root to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new PartialMainFloatingBinding((ConstraintLayout) rootView, checkbox, finish, selected,
          spinner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(DeleteDocumentEvent.decode("")
            .concat(missingId));
  }
}
