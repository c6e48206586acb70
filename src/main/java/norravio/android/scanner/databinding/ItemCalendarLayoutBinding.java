/*
 * Inflates or binds item_calendar_layout, a card with text views for a date, a name, a case
 * reason, a remark and an open label. The inflate overloads delegate to bind, which checks each
 * child in a fixed order and builds the binding only when all of them are present.
 */
package norravio.android.scanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norravio.android.scanner.R;
import norravio.android.scanner.lawyer.model.ocr.NorravioSummonResult;

public final class ItemCalendarLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView card;

  @NonNull
  public final TextView dateTop;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView reasonOfCase;

  @NonNull
  public final TextView remark;

  @NonNull
  public final TextView tvOpen;

  private ItemCalendarLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull CardView card,
      @NonNull TextView dateTop, @NonNull TextView name, @NonNull TextView reasonOfCase,
      @NonNull TextView remark, @NonNull TextView tvOpen) {
    this.rootView = rootView;
    this.card = card;
    this.dateTop = dateTop;
    this.name = name;
    this.reasonOfCase = reasonOfCase;
    this.remark = remark;
    this.tvOpen = tvOpen;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCalendarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the row unattached, so a holder such as a list adapter can attach it later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCalendarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here so the inflated row itself reaches bind, not the parent; a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.item_calendar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCalendarLayoutBinding bind(@NonNull View rootView) {
    // Look up each child in turn; the first one missing is reported by its resource name.
    int id;
    // As each ID is stored before its check, a break leaves id naming the absent view. For
    // example, with remark missing, id holds R.id.remark and tv_open is never looked up.
    missingId: {
      id = R.id.card;
      CardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.date_top;
      TextView dateTop = ViewBindings.findChildViewById(rootView, id);
      if (dateTop == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.reason_of_case;
      TextView reasonOfCase = ViewBindings.findChildViewById(rootView, id);
      if (reasonOfCase == null) {
        break missingId;
      }

      id = R.id.remark;
      TextView remark = ViewBindings.findChildViewById(rootView, id);
      if (remark == null) {
        break missingId;
      }

      id = R.id.tv_open;
      TextView tvOpen = ViewBindings.findChildViewById(rootView, id);
      if (tvOpen == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; a root that is not a ConstraintLayout fails
      // this cast with ClassCastException.
      return new ItemCalendarLayoutBinding((ConstraintLayout) rootView, card, dateTop, name,
          reasonOfCase, remark, tvOpen);
    }
    // The readable resource name, rather than the raw integer, identifies the missing child in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // The prefix comes from NorravioSummonResult.decode, and the resource name follows it.
    throw new NullPointerException(NorravioSummonResult.decode("").concat(missingId));
  }
}
