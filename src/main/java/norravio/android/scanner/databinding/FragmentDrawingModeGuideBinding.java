/*
 * Binds the fragment_drawing_mode_guide layout, whose root is a HighlightLayout, and a
 * LinearLayout of illustration content found inside it. inflate creates the layout and then calls
 * bind, and bind can also be called on a view that already exists. Only the content layout needs
 * an id lookup; the root is cast directly and exposed twice, as getRoot() and as
 * highlightLayoutView.
 */
package norravio.android.scanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norravio.android.scanner.R;
import norravio.android.scanner.event.EventParams;
import norravio.android.scanner.widget.HighlightLayout;

public final class FragmentDrawingModeGuideBinding implements ViewBinding {
  @NonNull
  private final HighlightLayout rootView;

  /**
   * This is the same object as rootView, kept as a public field under the root's id name so
   * callers can use the highlight layout without calling getRoot().
   */
  @NonNull
  public final HighlightLayout highlightLayoutView;

  @NonNull
  public final LinearLayout llIllustrationContent;

  private FragmentDrawingModeGuideBinding(@NonNull HighlightLayout rootView,
      @NonNull HighlightLayout highlightLayoutView,
      @NonNull LinearLayout llIllustrationContent) {
    this.rootView = rootView;
    this.highlightLayoutView = highlightLayoutView;
    this.llIllustrationContent = llIllustrationContent;
  }

  @Override
  @NonNull
  public HighlightLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDrawingModeGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDrawingModeGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_drawing_mode_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDrawingModeGuideBinding bind(@NonNull View rootView) {
    // The root view itself is the highlight layout.
    HighlightLayout highlightLayoutView = (HighlightLayout) rootView;

    // The cast above runs before this block, so a root that is not a HighlightLayout throws
    // ClassCastException before any child lookup.
    int id;
    missingId: {
      id = R.id.ll_illustration_content;
      LinearLayout llIllustrationContent = ViewBindings.findChildViewById(rootView, id);
      if (llIllustrationContent == null) {
        break missingId;
      }

      // rootView is passed for both parameters, which makes getRoot() and highlightLayoutView
      // return the same instance.
      return new FragmentDrawingModeGuideBinding(highlightLayoutView, highlightLayoutView,
          llIllustrationContent);
    }
    // The only id that can fail here is ll_illustration_content, so the message always ends with
    // that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(EventParams.decode("")
        .concat(missingId));
  }
}
