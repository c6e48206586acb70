// Stands in for AndroidWM's WatermarkBuilder (com.watermark.androidwm), not served on Maven Central:
// collects the background bitmap, the text and the tiling settings, and builds the Watermark
// (only the members the app calls).
package com.watermark.androidwm;

import android.content.Context;
import android.graphics.Bitmap;

import com.watermark.androidwm.bean.WatermarkText;

public final class WatermarkBuilder {
    private final Context context;
    private final Bitmap background;
    private WatermarkText text;
    private boolean tileMode;
    private int paddingX;
    private int paddingY;

    private WatermarkBuilder(Context context, Bitmap background) {
        this.context = context;
        this.background = background;
    }

    public static WatermarkBuilder create(Context context, Bitmap background) {
        return new WatermarkBuilder(context, background);
    }

    /** Repeat the text over the whole image. */
    public WatermarkBuilder setTileMode(boolean tileMode) {
        this.tileMode = tileMode;
        return this;
    }

    /** Space in pixels between repeated texts, across and down. */
    public WatermarkBuilder setWatermarkPadding(int paddingX, int paddingY) {
        this.paddingX = paddingX;
        this.paddingY = paddingY;
        return this;
    }

    public WatermarkBuilder loadWatermarkText(WatermarkText text) {
        this.text = text;
        return this;
    }

    public Watermark getWatermark() {
        return new Watermark(context, background, text, tileMode, paddingX, paddingY);
    }
}
