/*
 * Binds the views of the fragment_summon_layout resource, whose root must be a ConstraintLayout,
 * to typed public fields. Both inflate overloads inflate the layout, add it to a parent only on
 * request, and pass the root to bind. bind looks up each of the 45 child ids in a fixed order and
 * calls the private constructor only when every lookup found a view. Otherwise it throws with the
 * name of the first id that was not found. The binding keeps no other state: getRoot hands back
 * the root, and the fields never change after construction.
 */
package norravio.android.scanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norravio.android.scanner.R;
import norravio.android.scanner.event.EventParams;

public final class FragmentSummonLayoutBinding implements ViewBinding {
  /**
   * The root view of the inflated layout, exposed through getRoot. bind casts the view it receives
   * to ConstraintLayout, so the layout's top element must be that class or a subclass.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public view field is assigned once, from bind, after its lookup returned non-null, so no
   * field is null on a constructed binding. findChildViewById returns whatever type the caller's
   * variable asks for, so each declared class here must match the view class used in the layout.
   */
  @NonNull
  public final TextView addCalendar;

  @NonNull
  public final AppCompatEditText address;

  @NonNull
  public final AppCompatEditText alias;

  @NonNull
  public final ConstraintLayout aliasContainer;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ConstraintLayout bottomTab;

  @NonNull
  public final AppCompatEditText caseNum;

  @NonNull
  public final AppCompatEditText courtName;

  @NonNull
  public final TextView dateTime;

  @NonNull
  public final TextView dateTop;

  @NonNull
  public final TextView deadline;

  /**
   * delete, edit and save are typed as ConstraintLayout, not as a button class. A change to their
   * tag in the layout must be matched here and in the local variable of the same name in bind.
   */
  @NonNull
  public final ConstraintLayout delete;

  @NonNull
  public final ConstraintLayout edit;

  @NonNull
  public final ImageView guide2;

  @NonNull
  public final ImageView guide3;

  @NonNull
  public final ConstraintLayout guideControl2;

  @NonNull
  public final ImageView iv1;

  @NonNull
  public final ImageView iv2;

  @NonNull
  public final ImageView iv3;

  @NonNull
  public final ImageView iv4;

  @NonNull
  public final AppCompatEditText reason;

  @NonNull
  public final TextView reasonOfCase;

  @NonNull
  public final AppCompatEditText remark;

  @NonNull
  public final ConstraintLayout save;

  @NonNull
  public final AppCompatEditText summonedPerson;

  @NonNull
  public final TextView summonedPersonTop;

  @NonNull
  public final TextView textNumAddress;

  @NonNull
  public final TextView textNumAlias;

  @NonNull
  public final TextView textNumCase;

  @NonNull
  public final TextView textNumCourt;

  @NonNull
  public final TextView textNumPerson;

  @NonNull
  public final TextView textNumReason;

  @NonNull
  public final TextView textNumRemark;

  @NonNull
  public final TextView tipDate;

  @NonNull
  public final TextView tipReason;

  @NonNull
  public final TextView tipSummonedPerson;

  @NonNull
  public final ConstraintLayout topInfo;

  @NonNull
  public final ConstraintLayout topTab;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tv3;

  @NonNull
  public final TextView tv4;

  @NonNull
  public final TextView tv5;

  @NonNull
  public final TextView tv7;

  @NonNull
  public final TextView tvOpen;

  @NonNull
  public final ConstraintLayout viewSummon;

  /**
   * Private, so the only caller is bind, and every argument has already been checked for null.
   * Many parameters share a type, such as the run of TextViews, so the call in bind passes them by
   * position. Reordering parameters of the same type compiles but silently assigns views to the
   * wrong fields.
   */
  private FragmentSummonLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addCalendar, @NonNull AppCompatEditText address,
      @NonNull AppCompatEditText alias, @NonNull ConstraintLayout aliasContainer,
      @NonNull ImageView back, @NonNull ConstraintLayout bottomTab,
      @NonNull AppCompatEditText caseNum, @NonNull AppCompatEditText courtName,
      @NonNull TextView dateTime, @NonNull TextView dateTop, @NonNull TextView deadline,
      @NonNull ConstraintLayout delete, @NonNull ConstraintLayout edit, @NonNull ImageView guide2,
      @NonNull ImageView guide3, @NonNull ConstraintLayout guideControl2, @NonNull ImageView iv1,
      @NonNull ImageView iv2, @NonNull ImageView iv3, @NonNull ImageView iv4,
      @NonNull AppCompatEditText reason, @NonNull TextView reasonOfCase,
      @NonNull AppCompatEditText remark, @NonNull ConstraintLayout save,
      @NonNull AppCompatEditText summonedPerson, @NonNull TextView summonedPersonTop,
      @NonNull TextView textNumAddress, @NonNull TextView textNumAlias,
      @NonNull TextView textNumCase, @NonNull TextView textNumCourt,
      @NonNull TextView textNumPerson, @NonNull TextView textNumReason,
      @NonNull TextView textNumRemark, @NonNull TextView tipDate, @NonNull TextView tipReason,
      @NonNull TextView tipSummonedPerson, @NonNull ConstraintLayout topInfo,
      @NonNull ConstraintLayout topTab, @NonNull TextView tv2, @NonNull TextView tv3,
      @NonNull TextView tv4, @NonNull TextView tv5, @NonNull TextView tv7, @NonNull TextView tvOpen,
      @NonNull ConstraintLayout viewSummon) {
    this.rootView = rootView;
    this.addCalendar = addCalendar;
    this.address = address;
    this.alias = alias;
    this.aliasContainer = aliasContainer;
    this.back = back;
    this.bottomTab = bottomTab;
    this.caseNum = caseNum;
    this.courtName = courtName;
    this.dateTime = dateTime;
    this.dateTop = dateTop;
    this.deadline = deadline;
    this.delete = delete;
    this.edit = edit;
    this.guide2 = guide2;
    this.guide3 = guide3;
    this.guideControl2 = guideControl2;
    this.iv1 = iv1;
    this.iv2 = iv2;
    this.iv3 = iv3;
    this.iv4 = iv4;
    this.reason = reason;
    this.reasonOfCase = reasonOfCase;
    this.remark = remark;
    this.save = save;
    this.summonedPerson = summonedPerson;
    this.summonedPersonTop = summonedPersonTop;
    this.textNumAddress = textNumAddress;
    this.textNumAlias = textNumAlias;
    this.textNumCase = textNumCase;
    this.textNumCourt = textNumCourt;
    this.textNumPerson = textNumPerson;
    this.textNumReason = textNumReason;
    this.textNumRemark = textNumRemark;
    this.tipDate = tipDate;
    this.tipReason = tipReason;
    this.tipSummonedPerson = tipSummonedPerson;
    this.topInfo = topInfo;
    this.topTab = topTab;
    this.tv2 = tv2;
    this.tv3 = tv3;
    this.tv4 = tv4;
    this.tv5 = tv5;
    this.tv7 = tv7;
    this.tvOpen = tvOpen;
    this.viewSummon = viewSummon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSummonLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent. The inflater then has no parent to build layout params from, so the
    // root's layout attributes from the XML are not applied until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSummonLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can create matching layout params for the root.
    // attachToRoot is false because attaching is done separately, on the next line, and only when
    // asked.
    View root = inflater.inflate(R.layout.fragment_summon_layout, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be a non-null ViewGroup.
      parent.addView(root);
    }
    // bind runs after any attach, so when a child id is missing the exception comes after root has
    // already been added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentSummonLayoutBinding bind(@NonNull View rootView) {
    // Looks up every child view; the first missing one fails with its resource name.
    int id;
    // This labeled block holds the success path, which returns from inside it. Any break skips the
    // return and lands on the throw below, with id still holding the lookup that failed.
    missingId: {
      // id is reassigned before every lookup, so at a break it always names the view that was not
      // found.
      id = R.id.add_calendar;
      TextView addCalendar = ViewBindings.findChildViewById(rootView, id);
      if (addCalendar == null) {
        break missingId;
      }

      id = R.id.address;
      AppCompatEditText address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.alias;
      AppCompatEditText alias = ViewBindings.findChildViewById(rootView, id);
      if (alias == null) {
        break missingId;
      }

      id = R.id.alias_container;
      ConstraintLayout aliasContainer = ViewBindings.findChildViewById(rootView, id);
      if (aliasContainer == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bottom_tab;
      ConstraintLayout bottomTab = ViewBindings.findChildViewById(rootView, id);
      if (bottomTab == null) {
        break missingId;
      }

      id = R.id.case_num;
      AppCompatEditText caseNum = ViewBindings.findChildViewById(rootView, id);
      if (caseNum == null) {
        break missingId;
      }

      // Example: if the layout lacks court_name, the lookups from add_calendar through case_num
      // succeed. id then becomes R.id.court_name, the break skips every later lookup, and the
      // message ends with the name of court_name.
      id = R.id.court_name;
      AppCompatEditText courtName = ViewBindings.findChildViewById(rootView, id);
      if (courtName == null) {
        break missingId;
      }

      // The ids mix camelCase (dateTime, reasonOfCase, the textNum ones) and snake_case, and each
      // must be written exactly as the layout defines it. Renaming an id in the layout renames its
      // R constant, so this line stops compiling until it is updated.
      id = R.id.dateTime;
      TextView dateTime = ViewBindings.findChildViewById(rootView, id);
      if (dateTime == null) {
        break missingId;
      }

      id = R.id.date_top;
      TextView dateTop = ViewBindings.findChildViewById(rootView, id);
      if (dateTop == null) {
        break missingId;
      }

      id = R.id.deadline;
      TextView deadline = ViewBindings.findChildViewById(rootView, id);
      if (deadline == null) {
        break missingId;
      }

      id = R.id.delete;
      ConstraintLayout delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.edit;
      ConstraintLayout edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.guide2;
      ImageView guide2 = ViewBindings.findChildViewById(rootView, id);
      if (guide2 == null) {
        break missingId;
      }

      id = R.id.guide3;
      ImageView guide3 = ViewBindings.findChildViewById(rootView, id);
      if (guide3 == null) {
        break missingId;
      }

      id = R.id.guideControl2;
      ConstraintLayout guideControl2 = ViewBindings.findChildViewById(rootView, id);
      if (guideControl2 == null) {
        break missingId;
      }

      id = R.id.iv1;
      ImageView iv1 = ViewBindings.findChildViewById(rootView, id);
      if (iv1 == null) {
        break missingId;
      }

      id = R.id.iv2;
      ImageView iv2 = ViewBindings.findChildViewById(rootView, id);
      if (iv2 == null) {
        break missingId;
      }

      id = R.id.iv3;
      ImageView iv3 = ViewBindings.findChildViewById(rootView, id);
      if (iv3 == null) {
        break missingId;
      }

      id = R.id.iv4;
      ImageView iv4 = ViewBindings.findChildViewById(rootView, id);
      if (iv4 == null) {
        break missingId;
      }

      id = R.id.reason;
      AppCompatEditText reason = ViewBindings.findChildViewById(rootView, id);
      if (reason == null) {
        break missingId;
      }

      id = R.id.reasonOfCase;
      TextView reasonOfCase = ViewBindings.findChildViewById(rootView, id);
      if (reasonOfCase == null) {
        break missingId;
      }

      id = R.id.remark;
      AppCompatEditText remark = ViewBindings.findChildViewById(rootView, id);
      if (remark == null) {
        break missingId;
      }

      id = R.id.save;
      ConstraintLayout save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.summoned_person;
      AppCompatEditText summonedPerson = ViewBindings.findChildViewById(rootView, id);
      if (summonedPerson == null) {
        break missingId;
      }

      id = R.id.summoned_person_top;
      TextView summonedPersonTop = ViewBindings.findChildViewById(rootView, id);
      if (summonedPersonTop == null) {
        break missingId;
      }

      id = R.id.textNumAddress;
      TextView textNumAddress = ViewBindings.findChildViewById(rootView, id);
      if (textNumAddress == null) {
        break missingId;
      }

      id = R.id.textNumAlias;
      TextView textNumAlias = ViewBindings.findChildViewById(rootView, id);
      if (textNumAlias == null) {
        break missingId;
      }

      id = R.id.textNumCase;
      TextView textNumCase = ViewBindings.findChildViewById(rootView, id);
      if (textNumCase == null) {
        break missingId;
      }

      id = R.id.textNumCourt;
      TextView textNumCourt = ViewBindings.findChildViewById(rootView, id);
      if (textNumCourt == null) {
        break missingId;
      }

      id = R.id.textNumPerson;
      TextView textNumPerson = ViewBindings.findChildViewById(rootView, id);
      if (textNumPerson == null) {
        break missingId;
      }

      id = R.id.textNumReason;
      TextView textNumReason = ViewBindings.findChildViewById(rootView, id);
      if (textNumReason == null) {
        break missingId;
      }

      id = R.id.textNumRemark;
      TextView textNumRemark = ViewBindings.findChildViewById(rootView, id);
      if (textNumRemark == null) {
        break missingId;
      }

      id = R.id.tip_date;
      TextView tipDate = ViewBindings.findChildViewById(rootView, id);
      if (tipDate == null) {
        break missingId;
      }

      id = R.id.tip_reason;
      TextView tipReason = ViewBindings.findChildViewById(rootView, id);
      if (tipReason == null) {
        break missingId;
      }

      id = R.id.tip_summoned_person;
      TextView tipSummonedPerson = ViewBindings.findChildViewById(rootView, id);
      if (tipSummonedPerson == null) {
        break missingId;
      }

      id = R.id.topInfo;
      ConstraintLayout topInfo = ViewBindings.findChildViewById(rootView, id);
      if (topInfo == null) {
        break missingId;
      }

      id = R.id.top_tab;
      ConstraintLayout topTab = ViewBindings.findChildViewById(rootView, id);
      if (topTab == null) {
        break missingId;
      }

      id = R.id.tv2;
      TextView tv2 = ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.tv3;
      TextView tv3 = ViewBindings.findChildViewById(rootView, id);
      if (tv3 == null) {
        break missingId;
      }

      id = R.id.tv4;
      TextView tv4 = ViewBindings.findChildViewById(rootView, id);
      if (tv4 == null) {
        break missingId;
      }

      id = R.id.tv5;
      TextView tv5 = ViewBindings.findChildViewById(rootView, id);
      if (tv5 == null) {
        break missingId;
      }

      id = R.id.tv7;
      TextView tv7 = ViewBindings.findChildViewById(rootView, id);
      if (tv7 == null) {
        break missingId;
      }

      id = R.id.tv_open;
      TextView tvOpen = ViewBindings.findChildViewById(rootView, id);
      if (tvOpen == null) {
        break missingId;
      }

      id = R.id.view_summon;
      ConstraintLayout viewSummon = ViewBindings.findChildViewById(rootView, id);
      if (viewSummon == null) {
        break missingId;
      }

      // Reached only after all 45 lookups succeeded. The cast of rootView happens last, so a root
      // that is not a ConstraintLayout fails here with ClassCastException, not with the missing-id
      // exception.
      return new FragmentSummonLayoutBinding((ConstraintLayout) rootView, addCalendar, address,
          alias, aliasContainer, back, bottomTab, caseNum, courtName, dateTime, dateTop, deadline,
          delete, edit, guide2, guide3, guideControl2, iv1, iv2, iv3, iv4, reason, reasonOfCase,
          remark, save, summonedPerson, summonedPersonTop, textNumAddress, textNumAlias,
          textNumCase, textNumCourt, textNumPerson, textNumReason, textNumRemark, tipDate,
          tipReason, tipSummonedPerson, topInfo, topTab, tv2, tv3, tv4, tv5, tv7, tvOpen,
          viewSummon);
    }
    // getResourceName gives the full name in the form package:id/entry, for example ending in
    // id/court_name. This makes the failing view identifiable without the numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the result of EventParams.decode with the resource name appended.
    // NullPointerException is unchecked, so neither bind nor inflate declares a throws clause.
    throw new NullPointerException(EventParams.decode("")
        .concat(missingId));
  }
}
