/*
 * Binds the language-settings layout to typed fields for its navigation bar and its language list.
 * Either inflate overload loads the layout and passes the root to bind, and bind can also be
 * called on a root inflated elsewhere. bind resolves the two children by id and either returns a
 * complete binding or throws.
 */
package norravio.android.scanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norravio.android.scanner.R;
import norravio.android.scanner.service.DeleteDocumentEvent;
import norravio.android.scanner.widget.NavigationView;

public final class ActivityLanguageSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NavigationView navigationView;

  @NonNull
  public final RecyclerView rvSelectLanguage;

  private ActivityLanguageSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull NavigationView navigationView, @NonNull RecyclerView rvSelectLanguage) {
    this.rootView = rootView;
    this.navigationView = navigationView;
    this.rvSelectLanguage = rvSelectLanguage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLanguageSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent, so the root gets no parent layout parameters and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLanguageSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_language_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLanguageSettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in this order with navigation_view first, so if both views are absent the
      // exception reports navigation_view.
      id = R.id.navigation_view;
      NavigationView navigationView = ViewBindings.findChildViewById(rootView, id);
      if (navigationView == null) {
        break missingId;
      }

      id = R.id.rvSelectLanguage;
      RecyclerView rvSelectLanguage = ViewBindings.findChildViewById(rootView, id);
      if (rvSelectLanguage == null) {
        break missingId;
      }

      return new ActivityLanguageSettingsBinding((LinearLayout) rootView, navigationView,
          rvSelectLanguage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends with the missing view's full resource name, for instance one ending in
    // id/rvSelectLanguage when the list is absent.
    throw new NullPointerException(DeleteDocumentEvent.decode("")
            .concat(missingId));
  }
}
