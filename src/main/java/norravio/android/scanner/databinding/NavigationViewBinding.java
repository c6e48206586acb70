/*
 * Maps the navigation_view layout onto typed fields: a LinearLayout root with start action, title
 * and end action TextViews. Both inflate overloads end in bind, which finds each child by id
 * beneath the root and fails with a NullPointerException whose message ends with the missing
 * child's resource name.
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

import norravio.android.scanner.R;
import norravio.android.scanner.service.DeleteDocumentEvent;

public final class NavigationViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView endAction;

  @NonNull
  public final TextView startAction;

  @NonNull
  public final TextView title;

  private NavigationViewBinding(@NonNull LinearLayout rootView, @NonNull TextView endAction,
      @NonNull TextView startAction, @NonNull TextView title) {
    this.rootView = rootView;
    this.endAction = endAction;
    this.startAction = startAction;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigationViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater take layout params from it without
    // adding the view; a null parent with attachToParent true makes addView throw.
    View root = inflater.inflate(R.layout.navigation_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationViewBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so a missing view can be named in the exception.
    int id;
    // Lookups run in order and the first miss breaks out with id still set; if end_action is found
    // but start_action is not, the message names start_action and title is never searched.
    missingId: {
      id = R.id.end_action;
      TextView endAction = ViewBindings.findChildViewById(rootView, id);
      if (endAction == null) {
        break missingId;
      }

      id = R.id.start_action;
      TextView startAction = ViewBindings.findChildViewById(rootView, id);
      if (startAction == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new NavigationViewBinding((LinearLayout) rootView, endAction, startAction, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(DeleteDocumentEvent.decode("")
            .concat(missingId));
  }
}
