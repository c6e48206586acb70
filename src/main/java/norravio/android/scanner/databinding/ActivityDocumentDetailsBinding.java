/*
 * Binds the document details layout to typed fields. inflate builds activity_document_details and
 * passes the root to bind, which looks up thirteen child views in a fixed order and either returns
 * a binding that holds all of them or throws, naming the first one it could not find. bind casts
 * the root, so it must be a LinearLayout. Two NavigationView fields and two bottom bar containers
 * come from separate ids and are separate views.
 */
package norravio.android.scanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norravio.android.scanner.R;
import norravio.android.scanner.util.IntentUtils;
import norravio.android.scanner.widget.NavigationView;

public final class ActivityDocumentDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final LinearLayout bottomBarChoice;

  @NonNull
  public final ImageView checkbox;

  /**
   * An ImageView bound from id layout_manager; it is a view, not a RecyclerView layout manager
   * object.
   */
  @NonNull
  public final ImageView layoutManager;

  /**
   * navigation_choice and navigation_view are two distinct ids for two NavigationView instances;
   * swapping them would bind each field to the other bar.
   */
  @NonNull
  public final NavigationView navigationChoice;

  @NonNull
  public final NavigationView navigationView;

  @NonNull
  public final RecyclerView rvDocumentDetailsContent;

  @NonNull
  public final TextView tvDocumentEdit;

  @NonNull
  public final TextView tvDocumentPages;

  @NonNull
  public final TextView tvDocumentShare;

  @NonNull
  public final TextView tvDocumentTime;

  @NonNull
  public final TextView tvDocumentTitle;

  @NonNull
  public final TextView tvDocumentsDelete;

  /**
   * Private, so instances come only from bind, which passes in views it has already found and
   * checked for null.
   */
  private ActivityDocumentDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomBar, @NonNull LinearLayout bottomBarChoice,
      @NonNull ImageView checkbox, @NonNull ImageView layoutManager,
      @NonNull NavigationView navigationChoice, @NonNull NavigationView navigationView,
      @NonNull RecyclerView rvDocumentDetailsContent, @NonNull TextView tvDocumentEdit,
      @NonNull TextView tvDocumentPages, @NonNull TextView tvDocumentShare,
      @NonNull TextView tvDocumentTime, @NonNull TextView tvDocumentTitle,
      @NonNull TextView tvDocumentsDelete) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.bottomBarChoice = bottomBarChoice;
    this.checkbox = checkbox;
    this.layoutManager = layoutManager;
    this.navigationChoice = navigationChoice;
    this.navigationView = navigationView;
    this.rvDocumentDetailsContent = rvDocumentDetailsContent;
    this.tvDocumentEdit = tvDocumentEdit;
    this.tvDocumentPages = tvDocumentPages;
    this.tvDocumentShare = tvDocumentShare;
    this.tvDocumentTime = tvDocumentTime;
    this.tvDocumentTitle = tvDocumentTitle;
    this.tvDocumentsDelete = tvDocumentsDelete;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Typed as LinearLayout, narrowing the View return type that ViewBinding declares.
    return rootView;
  }

  @NonNull
  public static ActivityDocumentDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the returned root has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDocumentDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is false here even when the caller asked to attach, so the inflater returns
    // the layout root, not the parent, and bind gets the view it expects.
    View root = inflater.inflate(R.layout.activity_document_details, parent, false);
    if (attachToParent) {
      // Attached only on request, after inflation, keeping the root that bind receives the same
      // either way.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDocumentDetailsBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first child view that is missing.
    int id;
    missingId: {
      // Lookups run in field order; if both bottom_bar and checkbox were absent, only bottom_bar
      // would be reported, because the first break ends the search.
      id = R.id.bottom_bar;
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.bottom_bar_choice;
      LinearLayout bottomBarChoice = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarChoice == null) {
        break missingId;
      }

      id = R.id.checkbox;
      ImageView checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.layout_manager;
      ImageView layoutManager = ViewBindings.findChildViewById(rootView, id);
      if (layoutManager == null) {
        break missingId;
      }

      id = R.id.navigation_choice;
      NavigationView navigationChoice = ViewBindings.findChildViewById(rootView, id);
      if (navigationChoice == null) {
        break missingId;
      }

      id = R.id.navigation_view;
      NavigationView navigationView = ViewBindings.findChildViewById(rootView, id);
      if (navigationView == null) {
        break missingId;
      }

      // The list that shows the document's content is bound like the other views; a null here
      // fails the whole binding too.
      id = R.id.rv_document_details_content;
      RecyclerView rvDocumentDetailsContent = ViewBindings.findChildViewById(rootView, id);
      if (rvDocumentDetailsContent == null) {
        break missingId;
      }

      id = R.id.tv_document_edit;
      TextView tvDocumentEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvDocumentEdit == null) {
        break missingId;
      }

      id = R.id.tv_document_pages;
      TextView tvDocumentPages = ViewBindings.findChildViewById(rootView, id);
      if (tvDocumentPages == null) {
        break missingId;
      }

      id = R.id.tv_document_share;
      TextView tvDocumentShare = ViewBindings.findChildViewById(rootView, id);
      if (tvDocumentShare == null) {
        break missingId;
      }

      id = R.id.tv_document_time;
      TextView tvDocumentTime = ViewBindings.findChildViewById(rootView, id);
      if (tvDocumentTime == null) {
        break missingId;
      }

      id = R.id.tv_document_title;
      TextView tvDocumentTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDocumentTitle == null) {
        break missingId;
      }

      id = R.id.tv_documents_delete;
      TextView tvDocumentsDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDocumentsDelete == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded; the cast makes a root that is not a
      // LinearLayout fail with ClassCastException.
      return new ActivityDocumentDetailsBinding((LinearLayout) rootView, bottomBar,
          bottomBarChoice, checkbox, layoutManager, navigationChoice, navigationView,
          rvDocumentDetailsContent, tvDocumentEdit, tvDocumentPages, tvDocumentShare,
          tvDocumentTime, tvDocumentTitle, tvDocumentsDelete);
    }
    // id still holds the value of the lookup that failed, so the resource name identifies the
    // missing view, for example package:id/tv_document_share.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown rather than returning a partial binding, so no field of a returned binding is ever
    // null.
    throw new NullPointerException(IntentUtils.decodeString("").concat(missingId));
  }
}
