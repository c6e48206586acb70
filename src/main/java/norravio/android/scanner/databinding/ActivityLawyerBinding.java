/*
 * Inflates or binds the activity_lawyer layout and keeps typed references to its bottom menu, home
 * container and three tab containers with their icons. Callers get an instance from either inflate
 * overload or from bind on a view that is already inflated. Both inflate overloads end in bind,
 * which resolves every child by resource ID and throws at the first one that is absent. All fields
 * are final and set once by the private constructor, so an instance stays tied to the view tree it
 * was built from.
 */
package norravio.android.scanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norravio.android.scanner.R;
import norravio.android.scanner.ui.GlideApp;

public final class ActivityLawyerBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottomMenu;

  @NonNull
  public final FrameLayout homeContainer;

  @NonNull
  public final ImageView imgTabCalendar;

  @NonNull
  public final ImageView imgTabHome;

  @NonNull
  public final ImageView imgTabMine;

  @NonNull
  public final ConstraintLayout tabCalendar;

  @NonNull
  public final ConstraintLayout tabHome;

  @NonNull
  public final ConstraintLayout tabMine;

  private ActivityLawyerBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottomMenu, @NonNull FrameLayout homeContainer,
      @NonNull ImageView imgTabCalendar, @NonNull ImageView imgTabHome,
      @NonNull ImageView imgTabMine, @NonNull ConstraintLayout tabCalendar,
      @NonNull ConstraintLayout tabHome, @NonNull ConstraintLayout tabMine) {
    this.rootView = rootView;
    this.bottomMenu = bottomMenu;
    this.homeContainer = homeContainer;
    this.imgTabCalendar = imgTabCalendar;
    this.imgTabHome = imgTabHome;
    this.imgTabMine = imgTabMine;
    this.tabCalendar = tabCalendar;
    this.tabHome = tabHome;
    this.tabMine = tabMine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLawyerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the root gets no layout params from a parent until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLawyerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when attachToParent is true, so the call returns the
    // layout's own root for bind while the parent can still supply layout params; when
    // attachToParent is true, parent must be non-null because the next line calls it.
    View root = inflater.inflate(R.layout.activity_lawyer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLawyerBinding bind(@NonNull View rootView) {
    // Look up each child in turn; the first one missing is reported by its resource name.
    int id;
    // Every lookup writes its ID into id before the null check, so a break leaves id on the first
    // absent view. For example, if bottom_menu is found but home_container is not, the exception
    // names home_container and the six later views are never searched.
    missingId: {
      id = R.id.bottom_menu;
      LinearLayout bottomMenu = ViewBindings.findChildViewById(rootView, id);
      if (bottomMenu == null) {
        break missingId;
      }

      id = R.id.home_container;
      FrameLayout homeContainer = ViewBindings.findChildViewById(rootView, id);
      if (homeContainer == null) {
        break missingId;
      }

      id = R.id.img_tab_calendar;
      ImageView imgTabCalendar = ViewBindings.findChildViewById(rootView, id);
      if (imgTabCalendar == null) {
        break missingId;
      }

      id = R.id.img_tab_home;
      ImageView imgTabHome = ViewBindings.findChildViewById(rootView, id);
      if (imgTabHome == null) {
        break missingId;
      }

      id = R.id.img_tab_mine;
      ImageView imgTabMine = ViewBindings.findChildViewById(rootView, id);
      if (imgTabMine == null) {
        break missingId;
      }

      id = R.id.tab_calendar;
      ConstraintLayout tabCalendar = ViewBindings.findChildViewById(rootView, id);
      if (tabCalendar == null) {
        break missingId;
      }

      id = R.id.tab_home;
      ConstraintLayout tabHome = ViewBindings.findChildViewById(rootView, id);
      if (tabHome == null) {
        break missingId;
      }

      id = R.id.tab_mine;
      ConstraintLayout tabMine = ViewBindings.findChildViewById(rootView, id);
      if (tabMine == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; the cast requires the layout root to be a
      // ConstraintLayout, otherwise a ClassCastException is thrown instead of the exception below.
      return new ActivityLawyerBinding((ConstraintLayout) rootView, bottomMenu, homeContainer,
          imgTabCalendar, imgTabHome, imgTabMine, tabCalendar, tabHome, tabMine);
    }
    // getResourceName converts the numeric ID into its package:type/entry form, so the message
    // names the view rather than showing a number.
    String missingId = rootView.getResources().getResourceName(id);
    // The resource name is appended to whatever string GlideApp.F returns.
    throw new NullPointerException(GlideApp.F("").concat(missingId));
  }
}
