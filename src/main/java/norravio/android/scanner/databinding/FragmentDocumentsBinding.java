/*
 * Binds the fragment_documents layout, exposing its eight child views as final typed fields beside
 * a LinearLayout root. inflate creates the view tree and hands its root to bind. bind finds the
 * children by id in a fixed order and builds the binding only if all of them exist. A missing
 * child ends binding with a NullPointerException whose message ends with that child's resource
 * name. The instance keeps no other state.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norravio.android.scanner.R;
import norravio.android.scanner.util.ContextUtils;

/**
 * 1. Banner login id = R.id.banner_Login;
 * 2. Camera button id = R.id.fab_documents_camera;
 * 3. Bottom bar id = R.id.ll_documents_bottom_bar;
 * 4. No docs bar id = R.id.ll_documents_no_docs;
 * 5. Docs recycleView id = R.id.rv_documents_docs;
 * 6. Swipe refresh id = R.id.srl_documents_manual_upload;
 * 7. Delete id = R.id.tv_documents_delete;
 * 8. Share id = R.id.tv_documents_share;
 */
public final class FragmentDocumentsBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts its argument to LinearLayout, so the layout root must be a
   * LinearLayout or binding fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bannerLogin;

  @NonNull
  public final ImageView fabDocumentsCamera;

  @NonNull
  public final LinearLayout llDocumentsBottomBar;

  @NonNull
  public final LinearLayout llDocumentsNoDocs;

  @NonNull
  public final RecyclerView rvDocumentsDocs;

  @NonNull
  public final SwipeRefreshLayout srlDocumentsManualUpload;

  @NonNull
  public final TextView tvDocumentsDelete;

  @NonNull
  public final TextView tvDocumentsShare;

  /**
   * Private, so bind is the only creator, and every argument has already been checked for null by
   * the time it runs.
   */
  private FragmentDocumentsBinding(@NonNull LinearLayout rootView, @NonNull TextView bannerLogin,
      @NonNull ImageView fabDocumentsCamera, @NonNull LinearLayout llDocumentsBottomBar,
      @NonNull LinearLayout llDocumentsNoDocs, @NonNull RecyclerView rvDocumentsDocs,
      @NonNull SwipeRefreshLayout srlDocumentsManualUpload, @NonNull TextView tvDocumentsDelete,
      @NonNull TextView tvDocumentsShare) {
    this.rootView = rootView;
    this.bannerLogin = bannerLogin;
    this.fabDocumentsCamera = fabDocumentsCamera;
    this.llDocumentsBottomBar = llDocumentsBottomBar;
    this.llDocumentsNoDocs = llDocumentsNoDocs;
    this.rvDocumentsDocs = rvDocumentsDocs;
    this.srlDocumentsManualUpload = srlDocumentsManualUpload;
    this.tvDocumentsDelete = tvDocumentsDelete;
    this.tvDocumentsShare = tvDocumentsShare;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDocumentsBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent: the root gets no container layout params and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDocumentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater create matching layout params, while false keeps it from
    // attaching; the explicit addView below attaches only when requested.
    View root = inflater.inflate(R.layout.fragment_documents, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDocumentsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order of the list above; id is updated before each one so that a break
    // reports the child that failed.
    missingId: {
      id = R.id.banner_Login;
      TextView bannerLogin = ViewBindings.findChildViewById(rootView, id);
      if (bannerLogin == null) {
        break missingId;
      }

      id = R.id.fab_documents_camera;
      // The found view is cast to ImageView on assignment, so a view with this id of another type
      // throws ClassCastException rather than taking the missing-id path.
      ImageView fabDocumentsCamera = ViewBindings.findChildViewById(rootView, id);
      if (fabDocumentsCamera == null) {
        break missingId;
      }

      id = R.id.ll_documents_bottom_bar;
      LinearLayout llDocumentsBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (llDocumentsBottomBar == null) {
        break missingId;
      }

      id = R.id.ll_documents_no_docs;
      LinearLayout llDocumentsNoDocs = ViewBindings.findChildViewById(rootView, id);
      if (llDocumentsNoDocs == null) {
        break missingId;
      }

      id = R.id.rv_documents_docs;
      RecyclerView rvDocumentsDocs = ViewBindings.findChildViewById(rootView, id);
      if (rvDocumentsDocs == null) {
        break missingId;
      }

      id = R.id.srl_documents_manual_upload;
      SwipeRefreshLayout srlDocumentsManualUpload = ViewBindings.findChildViewById(rootView, id);
      if (srlDocumentsManualUpload == null) {
        break missingId;
      }

      id = R.id.tv_documents_delete;
      TextView tvDocumentsDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDocumentsDelete == null) {
        break missingId;
      }

      id = R.id.tv_documents_share;
      TextView tvDocumentsShare = ViewBindings.findChildViewById(rootView, id);
      if (tvDocumentsShare == null) {
        break missingId;
      }

      return new FragmentDocumentsBinding((LinearLayout) rootView, bannerLogin, fabDocumentsCamera,
          llDocumentsBottomBar, llDocumentsNoDocs, rvDocumentsDocs, srlDocumentsManualUpload,
          tvDocumentsDelete, tvDocumentsShare);
    }
    // Example: with the first five children found and srl_documents_manual_upload absent, the
    // sixth step breaks. id still holds R.id.srl_documents_manual_upload, and the message ends
    // with a name of the form package:id/srl_documents_manual_upload.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(ContextUtils.decodeString("")
                                               .concat(missingId));
  }
}
