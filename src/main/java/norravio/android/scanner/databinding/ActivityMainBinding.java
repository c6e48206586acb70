/*
 * Binds the main screen layout, whose root is a CoordinatorLayout, to typed fields. These are two
 * bottom bars, delete and select-all texts, an image view named fab, a privacy mask frame, two
 * checked texts, and a nested binding for the included main content. inflate loads the layout and
 * passes its root to bind, which finds each view by id in a fixed order. The included content is
 * bound through its own binding class as soon as its root view is found, so a failure inside it
 * surfaces before the later lookups. Any missing view stops binding with an exception naming it.
 */
package norravio.android.scanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norravio.android.scanner.R;
import norravio.android.scanner.util.IntentUtils;
import norravio.android.scanner.widget.NotchedFrameLayout;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout bottomActionBar;

  @NonNull
  public final NotchedFrameLayout bottomAppBar;

  /**
   * Holds the binding for the included content layout rather than its root view; that root stays
   * reachable through the nested binding's getRoot().
   */
  @NonNull
  public final ContentMainBinding contentMain;

  @NonNull
  public final TextView delete;

  @NonNull
  public final ImageView fab;

  @NonNull
  public final FrameLayout privacyMask;

  @NonNull
  public final TextView selectAll;

  @NonNull
  public final AppCompatCheckedTextView tvDocumentsList;

  @NonNull
  public final CheckedTextView tvSettings;

  private ActivityMainBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout bottomActionBar, @NonNull NotchedFrameLayout bottomAppBar,
      @NonNull ContentMainBinding contentMain, @NonNull TextView delete, @NonNull ImageView fab,
      @NonNull FrameLayout privacyMask, @NonNull TextView selectAll,
      @NonNull AppCompatCheckedTextView tvDocumentsList, @NonNull CheckedTextView tvSettings) {
    this.rootView = rootView;
    this.bottomActionBar = bottomActionBar;
    this.bottomAppBar = bottomAppBar;
    this.contentMain = contentMain;
    this.delete = delete;
    this.fab = fab;
    this.privacyMask = privacyMask;
    this.selectAll = selectAll;
    this.tvDocumentsList = tvDocumentsList;
    this.tvSettings = tvSettings;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Adding the root after inflating, instead of passing attach true, keeps the returned value
    // the CoordinatorLayout root. Setting attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottomActionBar;
      LinearLayout bottomActionBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomActionBar == null) {
        break missingId;
      }

      id = R.id.bottomAppBar;
      NotchedFrameLayout bottomAppBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomAppBar == null) {
        break missingId;
      }

      id = R.id.content_main;
      // Looked up as a plain View because the included layout is wrapped by ContentMainBinding
      // below, which performs its own id checks on that subtree.
      View contentMain = ViewBindings.findChildViewById(rootView, id);
      if (contentMain == null) {
        break missingId;
      }
      // If a view inside the included layout is missing, the nested bind throws its own exception
      // here, and the lookups for delete through tvSettings never run.
      ContentMainBinding binding_contentMain = ContentMainBinding.bind(contentMain);

      id = R.id.delete;
      TextView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.fab;
      ImageView fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.privacy_mask;
      FrameLayout privacyMask = ViewBindings.findChildViewById(rootView, id);
      if (privacyMask == null) {
        break missingId;
      }

      id = R.id.select_all;
      TextView selectAll = ViewBindings.findChildViewById(rootView, id);
      if (selectAll == null) {
        break missingId;
      }

      id = R.id.tvDocumentsList;
      AppCompatCheckedTextView tvDocumentsList = ViewBindings.findChildViewById(rootView, id);
      if (tvDocumentsList == null) {
        break missingId;
      }

      id = R.id.tvSettings;
      CheckedTextView tvSettings = ViewBindings.findChildViewById(rootView, id);
      if (tvSettings == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout only after all nine lookups succeed, so a mismatched
      // root type shows up as a ClassCastException rather than the missing-id error.
      return new ActivityMainBinding((CoordinatorLayout) rootView, bottomActionBar, bottomAppBar,
          binding_contentMain, delete, fab, privacyMask, selectAll, tvDocumentsList, tvSettings);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(IntentUtils.decodeString("")
            .concat(missingId));
  }
}
