// Stand-in for Android-PickerView's OnTimeSelectListener (com.bigkoo.pickerview, not served on
// Maven Central): told the time the user confirmed, with the view that confirmed it.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
