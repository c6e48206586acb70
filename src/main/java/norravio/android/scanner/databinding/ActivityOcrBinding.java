/*
 * Binds the activity_ocr layout, whose NestedScrollView root holds eleven required children: eight
 * EditText fields, a FrameLayout, an ImageView and a TextView. Callers use inflate, or bind on an
 * already inflated tree. bind looks up each child by id in the declared order and constructs the
 * binding only after every lookup succeeds. A missing child stops the search at that point and
 * raises NullPointerException carrying that child's resource name, so later ids are not checked.
 */
package norravio.android.scanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norravio.android.scanner.R;
import norravio.android.scanner.lawyer.model.FileModel;

public final class ActivityOcrBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the ViewBinding return type to
   * NestedScrollView.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final EditText address;

  @NonNull
  public final EditText company;

  @NonNull
  public final FrameLayout edit;

  @NonNull
  public final ImageView header;

  @NonNull
  public final EditText job;

  @NonNull
  public final EditText mail;

  @NonNull
  public final EditText name;

  @NonNull
  public final EditText phone;

  @NonNull
  public final EditText remark;

  @NonNull
  public final EditText site;

  @NonNull
  public final TextView titleEdit;

  /**
   * Private so that instances come only from bind, after all eleven lookups have passed.
   */
  private ActivityOcrBinding(@NonNull NestedScrollView rootView, @NonNull EditText address,
      @NonNull EditText company, @NonNull FrameLayout edit, @NonNull ImageView header,
      @NonNull EditText job, @NonNull EditText mail, @NonNull EditText name,
      @NonNull EditText phone, @NonNull EditText remark, @NonNull EditText site,
      @NonNull TextView titleEdit) {
    this.rootView = rootView;
    this.address = address;
    this.company = company;
    this.edit = edit;
    this.header = header;
    this.job = job;
    this.mail = mail;
    this.name = name;
    this.phone = phone;
    this.remark = remark;
    this.site = site;
    this.titleEdit = titleEdit;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOcrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOcrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build matching layout params; when
    // attachToParent is true, a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.activity_ocr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOcrBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first child view that is missing.
    int id;
    missingId: {
      id = R.id.address;
      EditText address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.company;
      EditText company = ViewBindings.findChildViewById(rootView, id);
      if (company == null) {
        break missingId;
      }

      id = R.id.edit;
      // Declared as FrameLayout; the generic lookup casts unchecked, so a view of another class
      // under this id fails with ClassCastException at this assignment.
      FrameLayout edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.header;
      ImageView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.job;
      EditText job = ViewBindings.findChildViewById(rootView, id);
      if (job == null) {
        break missingId;
      }

      id = R.id.mail;
      EditText mail = ViewBindings.findChildViewById(rootView, id);
      if (mail == null) {
        break missingId;
      }

      id = R.id.name;
      EditText name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.phone;
      EditText phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.remark;
      EditText remark = ViewBindings.findChildViewById(rootView, id);
      if (remark == null) {
        break missingId;
      }

      id = R.id.site;
      EditText site = ViewBindings.findChildViewById(rootView, id);
      if (site == null) {
        break missingId;
      }

      id = R.id.titleEdit;
      TextView titleEdit = ViewBindings.findChildViewById(rootView, id);
      if (titleEdit == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null; the root cast assumes the layout's root
      // is a NestedScrollView, else ClassCastException.
      return new ActivityOcrBinding((NestedScrollView) rootView, address, company, edit, header,
          job, mail, name, phone, remark, site, titleEdit);
    }
    // id still holds the value assigned just before the failing check. For example, when mail is
    // absent but address through job were found, the break leaves id equal to R.id.mail, and the
    // message ends with a resource name ending in id/mail.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(FileModel.decodeXor("").concat(missingId));
  }
}
