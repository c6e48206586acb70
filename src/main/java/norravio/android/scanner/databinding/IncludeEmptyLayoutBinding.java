/*
 * Binds the include_empty_layout resource, whose root must be a RelativeLayout, to three TextView
 * fields: back, tv1 and tv2. inflate inflates the layout unattached, adds it to the parent only on
 * request, and passes the root to bind. bind looks up the three ids in order and builds the
 * binding only if all of them exist. Otherwise it throws with the resource name of the first
 * missing id.
 */
package norravio.android.scanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norravio.android.scanner.R;
import norravio.android.scanner.util.DateUtils;

public final class IncludeEmptyLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView back;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  private IncludeEmptyLayoutBinding(@NonNull RelativeLayout rootView, @NonNull TextView back,
      @NonNull TextView tv1, @NonNull TextView tv2) {
    this.rootView = rootView;
    this.back = back;
    this.tv1 = tv1;
    this.tv2 = tv2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeEmptyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeEmptyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies the root's layout params. Attaching is left to the next line, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.include_empty_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeEmptyLayoutBinding bind(@NonNull View rootView) {
    // Looks up every child view; the first missing one fails with its resource name.
    int id;
    // A break jumps past the return to the throw, with id naming the lookup that failed. For
    // example, if tv1 is absent, back is found, id becomes R.id.tv1, and tv2 is never looked up.
    missingId: {
      id = R.id.back;
      TextView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv2;
      TextView tv2 = ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
        break missingId;
      }

      // All three views were found, and the RelativeLayout cast runs last. A root of another class
      // fails here with ClassCastException.
      return new IncludeEmptyLayoutBinding((RelativeLayout) rootView, back, tv1, tv2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the result of DateUtils.decode followed by the missing id's full resource
    // name.
    throw new NullPointerException(DateUtils.decode("")
        .concat(missingId));
  }
}
