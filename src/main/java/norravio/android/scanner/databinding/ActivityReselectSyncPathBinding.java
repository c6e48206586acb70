/*
 * Gives typed access to the activity_reselect_sync_path layout: a LinearLayout root with thirteen
 * required children, namely six TextViews, three LinearLayouts, a RadioGroup, two RadioButtons and
 * a NavigationView. inflate builds the tree and delegates to bind. bind looks the children up by
 * id in a fixed order and constructs the binding only when none is missing. On the first miss it
 * throws NullPointerException with that child's resource name appended, leaving later ids
 * unchecked.
 */
package norravio.android.scanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norravio.android.scanner.R;
import norravio.android.scanner.lawyer.utils.RecognizeUtils;
import norravio.android.scanner.widget.NavigationView;

public final class ActivityReselectSyncPathBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView fileInfo;

  @NonNull
  public final TextView fileName;

  @NonNull
  public final LinearLayout fileNameLayout;

  /**
   * filePath and filePathTV are separate TextViews bound from different ids, R.id.filePath and
   * R.id.filePathTV.
   */
  @NonNull
  public final TextView filePath;

  @NonNull
  public final LinearLayout filePathLayout;

  @NonNull
  public final TextView filePathTV;

  @NonNull
  public final TextView filePathTitle;

  @NonNull
  public final RadioGroup fileTypeGroup;

  @NonNull
  public final LinearLayout fileTypeLayout;

  @NonNull
  public final TextView fileTypeTitle;

  @NonNull
  public final RadioButton jpg;

  /**
   * Typed as the app's own NavigationView widget, so the layout must declare that class under
   * navigation_view.
   */
  @NonNull
  public final NavigationView navigationView;

  @NonNull
  public final RadioButton pdf;

  /**
   * Private: bind is the only path to an instance, and it passes all thirteen views in the same
   * order as the fields.
   */
  private ActivityReselectSyncPathBinding(@NonNull LinearLayout rootView,
      @NonNull TextView fileInfo, @NonNull TextView fileName,
      @NonNull LinearLayout fileNameLayout, @NonNull TextView filePath,
      @NonNull LinearLayout filePathLayout, @NonNull TextView filePathTV,
      @NonNull TextView filePathTitle, @NonNull RadioGroup fileTypeGroup,
      @NonNull LinearLayout fileTypeLayout, @NonNull TextView fileTypeTitle,
      @NonNull RadioButton jpg, @NonNull NavigationView navigationView,
      @NonNull RadioButton pdf) {
    this.rootView = rootView;
    this.fileInfo = fileInfo;
    this.fileName = fileName;
    this.fileNameLayout = fileNameLayout;
    this.filePath = filePath;
    this.filePathLayout = filePathLayout;
    this.filePathTV = filePathTV;
    this.filePathTitle = filePathTitle;
    this.fileTypeGroup = fileTypeGroup;
    this.fileTypeLayout = fileTypeLayout;
    this.fileTypeTitle = fileTypeTitle;
    this.jpg = jpg;
    this.navigationView = navigationView;
    this.pdf = pdf;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReselectSyncPathBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReselectSyncPathBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation uses parent only for layout params; attaching is the explicit addView below, which
    // requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_reselect_sync_path, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReselectSyncPathBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first child view that is missing.
    int id;
    missingId: {
      // Ids are tried in this sequence; if fileInfo is missing, the twelve later lookups are
      // skipped and only fileInfo is named.
      id = R.id.fileInfo;
      TextView fileInfo = ViewBindings.findChildViewById(rootView, id);
      if (fileInfo == null) {
        break missingId;
      }

      id = R.id.fileName;
      TextView fileName = ViewBindings.findChildViewById(rootView, id);
      if (fileName == null) {
        break missingId;
      }

      id = R.id.fileNameLayout;
      LinearLayout fileNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (fileNameLayout == null) {
        break missingId;
      }

      id = R.id.filePath;
      TextView filePath = ViewBindings.findChildViewById(rootView, id);
      if (filePath == null) {
        break missingId;
      }

      id = R.id.filePathLayout;
      LinearLayout filePathLayout = ViewBindings.findChildViewById(rootView, id);
      if (filePathLayout == null) {
        break missingId;
      }

      id = R.id.filePathTV;
      TextView filePathTV = ViewBindings.findChildViewById(rootView, id);
      if (filePathTV == null) {
        break missingId;
      }

      id = R.id.filePathTitle;
      TextView filePathTitle = ViewBindings.findChildViewById(rootView, id);
      if (filePathTitle == null) {
        break missingId;
      }

      id = R.id.fileTypeGroup;
      // Declared as RadioGroup; a view of another class here fails the unchecked cast at this
      // assignment.
      RadioGroup fileTypeGroup = ViewBindings.findChildViewById(rootView, id);
      if (fileTypeGroup == null) {
        break missingId;
      }

      id = R.id.fileTypeLayout;
      LinearLayout fileTypeLayout = ViewBindings.findChildViewById(rootView, id);
      if (fileTypeLayout == null) {
        break missingId;
      }

      id = R.id.fileTypeTitle;
      TextView fileTypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (fileTypeTitle == null) {
        break missingId;
      }

      id = R.id.jpg;
      // jpg and pdf are looked up separately; both RadioButtons must be present, and jpg is
      // checked first.
      RadioButton jpg = ViewBindings.findChildViewById(rootView, id);
      if (jpg == null) {
        break missingId;
      }

      // The id is navigation_view while the field is navigationView; on a miss, the reported name
      // uses the id form.
      id = R.id.navigation_view;
      NavigationView navigationView = ViewBindings.findChildViewById(rootView, id);
      if (navigationView == null) {
        break missingId;
      }

      id = R.id.pdf;
      RadioButton pdf = ViewBindings.findChildViewById(rootView, id);
      if (pdf == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups return non-null; the root cast requires a
      // LinearLayout root.
      return new ActivityReselectSyncPathBinding((LinearLayout) rootView, fileInfo, fileName,
          fileNameLayout, filePath, filePathLayout, filePathTV, filePathTitle, fileTypeGroup,
          fileTypeLayout, fileTypeTitle, jpg, navigationView, pdf);
    }
    // For example, if every view through jpg exists but navigation_view does not, id equals
    // R.id.navigation_view here and the message ends with id/navigation_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(RecognizeUtils.xorString("").concat(missingId));
  }
}
