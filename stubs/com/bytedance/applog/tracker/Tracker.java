// Stand-in for ByteDance AppLog's Tracker (click/checked/focus auto-tracking hooks of an
// analytics SDK not served on Maven Central): the hooks record nothing.
package com.bytedance.applog.tracker;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

public final class Tracker {
    private Tracker() {
    }

    public static void onClick(View view) {
    }

    public static void onClick(DialogInterface dialog, int which) {
    }

    public static void onCheckedChanged(CompoundButton button, boolean isChecked) {
    }

    public static void onCheckedChanged(RadioGroup group, int checkedId) {
    }

    public static void onFocusChange(View view, boolean hasFocus) {
    }
}
