/*
 * Binds the activity_documents layout, whose root FrameLayout doubles as contentFrame, so the
 * binding holds one view under two fields. The inflate overloads feed bind, which does no id
 * lookup and only checks for null and casts.
 */
package norravio.android.scanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import norravio.android.scanner.R;
import norravio.android.scanner.util.DirectoryUtils;

public final class ActivityDocumentsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout contentFrame;

  private ActivityDocumentsBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout contentFrame) {
    this.rootView = rootView;
    this.contentFrame = contentFrame;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDocumentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDocumentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only shapes the layout params here; attaching happens through addView,
    // so bind always receives the inflated root.
    View root = inflater.inflate(R.layout.activity_documents, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDocumentsBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException(DirectoryUtils.decodeString(""));
    }

    // A root of any type other than FrameLayout fails this cast with ClassCastException.
    FrameLayout contentFrame = (FrameLayout) rootView;

    return new ActivityDocumentsBinding((FrameLayout) rootView, contentFrame);
  }
}
