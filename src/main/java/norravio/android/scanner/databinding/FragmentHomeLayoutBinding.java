/*
 * Binds the fragment_home_layout layout, holding seventeen child views, a mix of TextViews,
 * ImageViews and nested ConstraintLayouts, each as a final typed field. Callers either inflate the
 * layout through one of the inflate overloads or pass an existing root to bind directly; both
 * paths end in bind. bind checks the seventeen ids one after another and creates the binding only
 * when every lookup succeeds. On the first failure it stops and throws a NullPointerException
 * carrying the missing child's resource name, so later children are never searched.
 */
package norravio.android.scanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norravio.android.scanner.R;
import norravio.android.scanner.service.CreateDocumentEvent;

/**
 * 1. album id = R.id.album;
 * 2. constraintLayout id = R.id.constraintLayout;
 * 3. constraintLayout2 id = R.id.constraintLayout2;
 * 4. constraintLayout4 id = R.id.constraintLayout4;
 * 5. doc id = R.id.doc;
 * 6. download id = R.id.download;
 * 7. downloadLine id = R.id.downloadLine;
 * 8. example id = R.id.example;
 * 9. guide1 id = R.id.guide1;
 * 10. guideControl1 id = R.id.guideControl1;
 * 11. moreFile id = R.id.moreFile;
 * 12. shooting id = R.id.shooting;
 * 13. topBack id = R.id.top_back;
 * 14. topTab id = R.id.top_tab;
 * 15. tv6 id = R.id.tv6;
 * 16. wechat id = R.id.wechat;
 * 17. wechatLine id = R.id.wechatLine;
 */
public final class FragmentHomeLayoutBinding implements ViewBinding {
  /**
   * Root returned by getRoot; bind casts the supplied view to ConstraintLayout, so that must be
   * the layout's root type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView album;

  /**
   * One of seven nested ConstraintLayout children; it is a separate view found by id, not the
   * root, even though both share a type.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ConstraintLayout constraintLayout2;

  @NonNull
  public final ConstraintLayout constraintLayout4;

  @NonNull
  public final TextView doc;

  @NonNull
  public final TextView download;

  @NonNull
  public final ConstraintLayout downloadLine;

  @NonNull
  public final TextView example;

  /**
   * guide1 and topBack are the only ImageView children here; every other child field is a TextView
   * or a ConstraintLayout.
   */
  @NonNull
  public final ImageView guide1;

  @NonNull
  public final ConstraintLayout guideControl1;

  @NonNull
  public final TextView moreFile;

  @NonNull
  public final TextView shooting;

  @NonNull
  public final ImageView topBack;

  @NonNull
  public final ConstraintLayout topTab;

  @NonNull
  public final TextView tv6;

  @NonNull
  public final TextView wechat;

  @NonNull
  public final ConstraintLayout wechatLine;

  /**
   * Private, and its parameters are the root plus seventeen children in the same order bind looks
   * them up; only bind calls it, after every null check has passed.
   */
  private FragmentHomeLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull TextView album,
      @NonNull ConstraintLayout constraintLayout, @NonNull ConstraintLayout constraintLayout2,
      @NonNull ConstraintLayout constraintLayout4, @NonNull TextView doc,
      @NonNull TextView download, @NonNull ConstraintLayout downloadLine,
      @NonNull TextView example, @NonNull ImageView guide1,
      @NonNull ConstraintLayout guideControl1, @NonNull TextView moreFile,
      @NonNull TextView shooting, @NonNull ImageView topBack,
      @NonNull ConstraintLayout topTab, @NonNull TextView tv6, @NonNull TextView wechat,
      @NonNull ConstraintLayout wechatLine) {
    this.rootView = rootView;
    this.album = album;
    this.constraintLayout = constraintLayout;
    this.constraintLayout2 = constraintLayout2;
    this.constraintLayout4 = constraintLayout4;
    this.doc = doc;
    this.download = download;
    this.downloadLine = downloadLine;
    this.example = example;
    this.guide1 = guide1;
    this.guideControl1 = guideControl1;
    this.moreFile = moreFile;
    this.shooting = shooting;
    this.topBack = topBack;
    this.topTab = topTab;
    this.tv6 = tv6;
    this.wechat = wechat;
    this.wechatLine = wechatLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent serves only to build layout params here; attaching, if asked, is done by the addView
    // call that follows, before bind runs.
    View root = inflater.inflate(R.layout.fragment_home_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each null result breaks out with id still set to the id just tried, skipping
    // the remaining lookups and falling through to the error path.
    missingId: {
      id = R.id.album;
      TextView album = ViewBindings.findChildViewById(rootView, id);
      if (album == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.constraintLayout2;
      ConstraintLayout constraintLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout2 == null) {
        break missingId;
      }

      id = R.id.constraintLayout4;
      ConstraintLayout constraintLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout4 == null) {
        break missingId;
      }

      id = R.id.doc;
      TextView doc = ViewBindings.findChildViewById(rootView, id);
      if (doc == null) {
        break missingId;
      }

      id = R.id.download;
      TextView download = ViewBindings.findChildViewById(rootView, id);
      if (download == null) {
        break missingId;
      }

      id = R.id.downloadLine;
      ConstraintLayout downloadLine = ViewBindings.findChildViewById(rootView, id);
      if (downloadLine == null) {
        break missingId;
      }

      id = R.id.example;
      TextView example = ViewBindings.findChildViewById(rootView, id);
      if (example == null) {
        break missingId;
      }

      id = R.id.guide1;
      // Assignment casts the found view to ImageView, so a view with this id of another type
      // raises ClassCastException instead of reaching the missing-id path.
      ImageView guide1 = ViewBindings.findChildViewById(rootView, id);
      if (guide1 == null) {
        break missingId;
      }

      id = R.id.guideControl1;
      ConstraintLayout guideControl1 = ViewBindings.findChildViewById(rootView, id);
      if (guideControl1 == null) {
        break missingId;
      }

      id = R.id.moreFile;
      TextView moreFile = ViewBindings.findChildViewById(rootView, id);
      if (moreFile == null) {
        break missingId;
      }

      id = R.id.shooting;
      TextView shooting = ViewBindings.findChildViewById(rootView, id);
      if (shooting == null) {
        break missingId;
      }

      id = R.id.top_back;
      ImageView topBack = ViewBindings.findChildViewById(rootView, id);
      if (topBack == null) {
        break missingId;
      }

      // top_tab and top_back are also looked up by the mine layout binding; each binding searches
      // only under the root it was given, so each holds its own views.
      id = R.id.top_tab;
      ConstraintLayout topTab = ViewBindings.findChildViewById(rootView, id);
      if (topTab == null) {
        break missingId;
      }

      id = R.id.tv6;
      TextView tv6 = ViewBindings.findChildViewById(rootView, id);
      if (tv6 == null) {
        break missingId;
      }

      id = R.id.wechat;
      TextView wechat = ViewBindings.findChildViewById(rootView, id);
      if (wechat == null) {
        break missingId;
      }

      id = R.id.wechatLine;
      ConstraintLayout wechatLine = ViewBindings.findChildViewById(rootView, id);
      if (wechatLine == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups returned non-null views; the cast requires a
      // ConstraintLayout root.
      return new FragmentHomeLayoutBinding((ConstraintLayout) rootView, album, constraintLayout,
          constraintLayout2, constraintLayout4, doc, download, downloadLine, example, guide1,
          guideControl1, moreFile, shooting, topBack, topTab, tv6, wechat, wechatLine);
    }
    // Example: if the first sixteen children are found and wechatLine is not, id is
    // R.id.wechatLine, and getResourceName returns a name of the form package:id/wechatLine for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(CreateDocumentEvent.decode("")
                                                      .concat(missingId));
  }
}
