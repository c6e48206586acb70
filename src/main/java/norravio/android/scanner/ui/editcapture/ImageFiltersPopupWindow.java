/*
 * Shows a full-width popup with one radio button per image filter and reports the chosen filter's
 * type to a listener. The constructor builds a button for each entry of the filter list, in order,
 * and uses each button's position in that list as its view id. When the checked button changes,
 * that id is used to look up the filter again, and its type is passed to the listener. Call
 * setListener after construction to receive choices; dismiss clears it.
 */
package norravio.android.scanner.ui.editcapture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;

import io.gallero.sdk.process.ImageFilterType;

import norravio.android.scanner.R;
import norravio.android.scanner.data.DSImageFilter;
import norravio.android.scanner.lawyer.utils.CommonUtils;

public class ImageFiltersPopupWindow extends PopupWindow {
  /**
   * The position of each filter in this array is also its radio button's id, so this array is the
   * lookup table used when a button is checked.
   */
  private final DSImageFilter[] filters = DSImageFilter.values();
  private ImageFilterListener listener;

  public ImageFiltersPopupWindow(Context context, ImageFilterType selectedFilterType) {
    super(context);
    setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
    setOutsideTouchable(true);
    setFocusable(true);

    final LayoutInflater inflater = LayoutInflater.from(context);
    final View contentView = inflater.inflate(R.layout.popup_image_filters, null);
    setContentView(contentView);
    final RadioGroup radioGroup = contentView.findViewById(R.id.imageFilterGroup);

    // About five and a half items fit across the screen, so the row shows there are more to scroll
    // to; for example, a 1080 px wide screen gives (int) (1080 / 5.5) = 196 px per item.
    final int itemWidth = (int) (CommonUtils.getScreenWidth() / 5.5f);
    final int color = ContextCompat.getColor(context, R.color.text);
    RadioButton radioButton;
    final int imagePadding = CommonUtils.dp2px(context, 6f);
    for (int i = 0; i < filters.length; i++) {
      final DSImageFilter imageFilter = filters[i];
      radioButton = new RadioButton(context);
      // The id is the filter's index, used to look it up when checked
      radioButton.setId(i);
      // Removing the radio circle leaves only the icon above the text, which the compound drawable
      // on the top side supplies.
      radioButton.setButtonDrawable(null);
      radioButton.setGravity(Gravity.CENTER_HORIZONTAL);
      radioButton.setTextColor(color);
      radioButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, imageFilter.getIconId(), 0, 0);
      radioButton.setCompoundDrawablePadding(imagePadding);
      radioButton.setTextSize(10f);
      radioButton.setText(imageFilter.getTextId());
      // Only the button whose filter type equals the current selection starts out checked; if none
      // matches, nothing is checked.
      radioButton.setChecked(imageFilter.getType() == selectedFilterType);
      radioButton.setLayoutParams(new RadioGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
      radioGroup.addView(radioButton);
    }

    // The content is measured with no size limits so that its natural height can be used as the
    // popup's fixed height.
    contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
    final int popupHeight = contentView.getMeasuredHeight();

    setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    setHeight(popupHeight);
    // The listener is attached after every button is added and its initial checked state is set,
    // so building the popup sends no selection callback.
    radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
      if (listener != null) {
        // checkedId is the index given by setId(i), so it maps straight back to the matching
        // filter.
        listener.onFilterTypeSelected(filters[checkedId].getType());
      }
    });
  }

  void setListener(ImageFilterListener listener) {
    this.listener = listener;
  }

  @Override
  public void dismiss() {
    // Clearing the listener before dismissing means no selection reaches the old listener after
    // the popup closes; a later show needs setListener again.
    listener = null;
    super.dismiss();
  }
}
