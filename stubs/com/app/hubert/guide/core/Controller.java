// Stand-in for NewbieGuide's Controller (guide-overlay library not served on Maven Central):
// puts the guide overlay over the activity's window, switches pages and removes it.
package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

public class Controller {
    private static final String PREFS = "NewbieGuide";

    private final Activity activity;
    private final String label;
    private final boolean alwaysShow;
    private final List<GuidePage> pages;
    private final OnGuideChangedListener listener;
    private GuideLayout layout;

    Controller(Builder builder) {
        this.activity = builder.activity;
        this.label = builder.label;
        this.alwaysShow = builder.alwaysShow;
        this.pages = new ArrayList<>(builder.pages);
        this.listener = builder.onGuideChangedListener;
    }

    /** Shows the first page, unless a guide with this label was shown before and is not always shown. */
    public void show() {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String key = label == null ? "" : label;
        if (!alwaysShow && prefs.getInt(key, 0) > 0) {
            return;
        }
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply();
        showPage(0);
    }

    /** Shows the page at {@code index}; past the last page the guide is removed. */
    public void showPage(int index) {
        if (index < 0 || index >= pages.size()) {
            remove();
            return;
        }
        boolean first = layout == null;
        if (first) {
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            layout = new GuideLayout(activity, this);
            decor.addView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        layout.setPage(pages.get(index));
        if (first && listener != null) {
            listener.onShowed(this);
        }
    }

    public void remove() {
        if (layout == null) {
            return;
        }
        GuideLayout shown = layout;
        layout = null;
        if (shown.getParent() instanceof ViewGroup) {
            ((ViewGroup) shown.getParent()).removeView(shown);
        }
        if (listener != null) {
            listener.onRemoved(this);
        }
    }
}
