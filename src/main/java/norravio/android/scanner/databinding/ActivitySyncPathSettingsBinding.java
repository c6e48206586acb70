/*
 * Binds the activity_sync_path_settings layout: a LinearLayout root holding a navigationView, a
 * RecyclerView named rvSelectPathMode and a TextView named tvCurrentSyncPath. Both inflate
 * overloads create the tree and delegate to bind. bind looks up the three children in that order
 * and throws a NullPointerException naming the first one missing. References are final and set
 * once in the private constructor, so a binding stays tied to the tree it was built from.
 */
package norravio.android.scanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norravio.android.scanner.R;
import norravio.android.scanner.util.ContextUtils;
import norravio.android.scanner.widget.NavigationView;

public final class ActivitySyncPathSettingsBinding implements ViewBinding {

  /**
   * Returned by getRoot. bind casts the supplied view to LinearLayout, which throws
   * ClassCastException for any other root type.
   */
  private final LinearLayout rootView;

  public final NavigationView navigationView;

  public final RecyclerView rvSelectPathMode;

  public final TextView tvCurrentSyncPath;

  /**
   * Only bind calls this, after all three lookups have returned non-null.
   */
  private ActivitySyncPathSettingsBinding(
      @NonNull LinearLayout rootView,
      @NonNull NavigationView navigationView,
      @NonNull RecyclerView rvSelectPathMode,
      @NonNull TextView tvCurrentSyncPath) {
    this.rootView = rootView;
    this.navigationView = navigationView;
    this.rvSelectPathMode = rvSelectPathMode;
    this.tvCurrentSyncPath = tvCurrentSyncPath;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySyncPathSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySyncPathSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the layout's own root is returned and parent only supplies layout
    // params. Attaching is done separately by addView, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_sync_path_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySyncPathSettingsBinding bind(@NonNull View rootView) {
    // Break out on the first missing view and report its id.
    int id;
    // Order is navigation_view, rvSelectPathMode, tvCurrentSyncPath. If only the last is absent,
    // id is R.id.tvCurrentSyncPath when the break reaches the throw.
    missingId: {
      id = R.id.navigation_view;
      NavigationView navigationView = ViewBindings.findChildViewById(rootView, id);
      if (navigationView == null) {
        break missingId;
      }

      id = R.id.rvSelectPathMode;
      RecyclerView rvSelectPathMode = ViewBindings.findChildViewById(rootView, id);
      if (rvSelectPathMode == null) {
        break missingId;
      }

      id = R.id.tvCurrentSyncPath;
      TextView tvCurrentSyncPath = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentSyncPath == null) {
        break missingId;
      }

      return new ActivitySyncPathSettingsBinding((LinearLayout) rootView, navigationView,
          rvSelectPathMode, tvCurrentSyncPath);
    }
    // Resource name of the first id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the ContextUtils.decodeString result with that name appended.
    throw new NullPointerException(ContextUtils.decodeString("").concat(missingId));
  }
}
