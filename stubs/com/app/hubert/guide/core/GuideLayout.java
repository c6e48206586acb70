// Part of the NewbieGuide stand-in (guide-overlay library not served on Maven Central): the
// overlay view. It dims the window, leaves the highlighted views clear, places each highlight's
// relative guide layout beside it and passes taps on a highlight to its click listener.
package com.app.hubert.guide.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighlightOptions;
import com.app.hubert.guide.model.RelativeGuide;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ViewConstructor")
class GuideLayout extends FrameLayout {
    private final Controller controller;
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private GuidePage page;
    private final List<RectF> rects = new ArrayList<>();

    GuideLayout(Context context, Controller controller) {
        super(context);
        this.controller = controller;
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        setWillNotDraw(false);
        setClickable(true);
        setFocusableInTouchMode(true);
    }

    void setPage(GuidePage page) {
        this.page = page;
        removeAllViews();
        rects.clear();
        requestFocus();
        // highlighted views are measured by now; place the guides once this overlay is laid out too
        post(this::layoutPage);
        invalidate();
    }

    private void layoutPage() {
        GuidePage current = page;
        if (current == null) {
            return;
        }
        removeAllViews();
        rects.clear();
        int[] self = new int[2];
        getLocationInWindow(self);
        for (int i = 0; i < current.getHighlightViews().size(); i++) {
            View target = current.getHighlightViews().get(i);
            int[] loc = new int[2];
            target.getLocationInWindow(loc);
            RectF rect = new RectF(loc[0] - self[0], loc[1] - self[1],
                    loc[0] - self[0] + target.getWidth(), loc[1] - self[1] + target.getHeight());
            rects.add(rect);
            HighlightOptions options = current.getHighlightOptions().get(i);
            RelativeGuide guide = options == null ? null : options.getRelativeGuide();
            if (guide != null) {
                View view = guide.inflate(this, rect);
                addView(view, view.getLayoutParams());
                guide.notifyLayoutInflated(view);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (page == null) {
            return;
        }
        int saved = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawColor(page.getBackgroundColor());
        for (RectF rect : rects) {
            canvas.drawRect(rect, clearPaint);
        }
        canvas.restoreToCount(saved);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && page != null) {
            boolean onHighlight = false;
            for (int i = 0; i < rects.size(); i++) {
                if (rects.get(i).contains(event.getX(), event.getY())) {
                    onHighlight = true;
                    HighlightOptions options = page.getHighlightOptions().get(i);
                    if (options != null && options.getOnClickListener() != null) {
                        options.getOnClickListener().onClick(this);
                    }
                    break;
                }
            }
            if (!onHighlight && page.isEverywhereCancelable()) {
                controller.remove();
            }
        }
        // the overlay takes every touch so the screen below waits for the guide
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            controller.remove();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
