// Stand-in for NewbieGuide's RelativeGuide (guide-overlay library not served on Maven Central):
// a layout placed beside a highlighted view, on the side named by a Gravity constant, at
// `padding` pixels from it. Subclasses finish the inflated view in onLayoutInflated.
package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class RelativeGuide {
    private final int layout;
    private final int gravity;
    private final int padding;

    public RelativeGuide(int layout, int gravity, int padding) {
        this.layout = layout;
        this.gravity = gravity;
        this.padding = padding;
    }

    /** Inflates the layout with FrameLayout params placing it beside {@code highlight} inside {@code parent}. */
    public View inflate(ViewGroup parent, RectF highlight) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        ViewGroup.LayoutParams src = view.getLayoutParams();
        FrameLayout.LayoutParams lp = src == null
                ? new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                : new FrameLayout.LayoutParams(src.width, src.height);
        int width = parent.getWidth();
        int height = parent.getHeight();
        switch (gravity) {
            case Gravity.LEFT:
            case Gravity.START:
                lp.gravity = Gravity.RIGHT;
                lp.rightMargin = (int) (width - highlight.left + padding);
                lp.topMargin = (int) highlight.top;
                break;
            case Gravity.RIGHT:
            case Gravity.END:
                lp.leftMargin = (int) (highlight.right + padding);
                lp.topMargin = (int) highlight.top;
                break;
            case Gravity.TOP:
                lp.gravity = Gravity.BOTTOM;
                lp.bottomMargin = (int) (height - highlight.top + padding);
                lp.leftMargin = (int) highlight.left;
                break;
            case Gravity.BOTTOM:
            default:
                lp.topMargin = (int) (highlight.bottom + padding);
                lp.leftMargin = (int) highlight.left;
                break;
        }
        view.setLayoutParams(lp);
        return view;
    }

    public void notifyLayoutInflated(View view) {
        onLayoutInflated(view);
    }

    protected void onLayoutInflated(View view) {
    }
}
