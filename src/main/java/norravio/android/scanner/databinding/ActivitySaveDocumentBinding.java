/*
 * Holds typed references to the views of the activity_save_document layout, so callers can reach
 * them without their own id lookups. Both inflate overloads build the view tree and hand its root
 * to bind. bind resolves all fifteen required children by id and creates the binding only when
 * every one is found. If any is absent, it throws instead, naming the first missing id. Every
 * reference is final and set once in the private constructor, so a binding always matches the tree
 * it was built from.
 */
package norravio.android.scanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norravio.android.scanner.R;
import norravio.android.scanner.event.EventParams;
import norravio.android.scanner.widget.NavigationView;

/** 保存文档页面 */
public final class ActivitySaveDocumentBinding implements ViewBinding {

  /**
   * Root of the tree the children were found under. bind casts the supplied view to LinearLayout,
   * so a layout whose root is another type fails there with ClassCastException.
   */
  private final LinearLayout rootView;

  /** 保存文件路径信息 */
  public final TextView fileInfo;

  /** 文件名 */
  public final EditText fileName;
  /**
   * Row that wraps the fileName input, bound by R.id.fileNameLayout.
   */
  public final LinearLayout fileNameLayout;

  /** 文件路径 */
  public final TextView filePath;

  public final LinearLayout filePathLayout;

  /** 文件路径 */
  public final TextView filePathTV;

  /** 文件路径标题 */
  public final TextView filePathTitle;

  /** 文件类型 */
  public final RadioGroup fileTypeGroup;

  public final LinearLayout fileTypeLayout;

  /** 文件类型标题 */
  public final TextView fileTypeTitle;

  /** jpg格式文件 */
  public final RadioButton jpg;

  /** 标题栏 */
  public final NavigationView navigationView;

  /** pdf格式文件 */
  public final RadioButton pdf;

  /** 保存联系人开关 */
  public final SwitchCompat saveContact;
  public final LinearLayout saveContactLayout;

  /**
   * Only bind calls this, and only after every lookup has returned non-null, so no field of a
   * constructed binding is null.
   */
  private ActivitySaveDocumentBinding(
      @NonNull LinearLayout rootView,
      @NonNull TextView fileInfo,
      @NonNull EditText fileName,
      @NonNull LinearLayout fileNameLayout,
      @NonNull TextView filePath,
      @NonNull LinearLayout filePathLayout,
      @NonNull TextView filePathTV,
      @NonNull TextView filePathTitle,
      @NonNull RadioGroup fileTypeGroup,
      @NonNull LinearLayout fileTypeLayout,
      @NonNull TextView fileTypeTitle,
      @NonNull RadioButton jpg,
      @NonNull NavigationView navigationView,
      @NonNull RadioButton pdf,
      @NonNull SwitchCompat saveContact,
      @NonNull LinearLayout saveContactLayout) {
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
    this.saveContact = saveContact;
    this.saveContactLayout = saveContactLayout;
  }

  /**
   * Returns the same view that was passed to bind, typed as LinearLayout rather than plain View.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root's layout params from the XML are not
   * resolved against any container.
   */
  @NonNull
  public static ActivitySaveDocumentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, because the root is added
   * to it directly.
   */
  @NonNull
  public static ActivitySaveDocumentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the layout's own root rather than parent.
    // Passing parent still lets it generate layout params for that root, and attaching is left to
    // the next step.
    View root = inflater.inflate(R.layout.activity_save_document, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a child is missing the exception is thrown after the root
    // has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivitySaveDocumentBinding bind(@NonNull View rootView) {
    // Break out on the first missing view and report its id.
    int id;
    // Lookups run in declaration order, and id always holds the id currently being tried. Example:
    // if fileInfo and fileName are found but fileNameLayout is not, the break leaves id equal to
    // R.id.fileNameLayout and skips the return.
    missingId: {
      id = R.id.fileInfo;
      TextView fileInfo = ViewBindings.findChildViewById(rootView, id);
      if (fileInfo == null) {
        break missingId;
      }

      id = R.id.fileName;
      EditText fileName = ViewBindings.findChildViewById(rootView, id);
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
      RadioButton jpg = ViewBindings.findChildViewById(rootView, id);
      if (jpg == null) {
        break missingId;
      }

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

      id = R.id.saveContact;
      SwitchCompat saveContact = ViewBindings.findChildViewById(rootView, id);
      if (saveContact == null) {
        break missingId;
      }

      id = R.id.saveContactLayout;
      LinearLayout saveContactLayout = ViewBindings.findChildViewById(rootView, id);
      if (saveContactLayout == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded.
      return new ActivitySaveDocumentBinding((LinearLayout) rootView, fileInfo, fileName,
          fileNameLayout, filePath, filePathLayout, filePathTV, filePathTitle, fileTypeGroup,
          fileTypeLayout, fileTypeTitle, jpg, navigationView, pdf, saveContact, saveContactLayout);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // names the view rather than printing an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the text from EventParams.decode with that name appended. Callers get this
    // exception instead of a binding with a null field.
    throw new NullPointerException(EventParams.decode("").concat(missingId));
  }
}
