// Stands in for AndroidWM's WatermarkText (com.watermark.androidwm.bean), not served on Maven Central:
// the text of a watermark and how it is drawn (only the members the app calls).
package com.watermark.androidwm.bean;

import android.graphics.Color;

public class WatermarkText {
    private final String text;
    private double positionX;
    private double positionY;
    private int textColor = Color.BLACK;
    private int textAlpha = 50;
    private double rotation;
    private double textSize = 20;

    public WatermarkText(String text) {
        this.text = text;
    }

    /** Horizontal centre of the text, as a fraction of the image width. */
    public WatermarkText setPositionX(double x) {
        this.positionX = x;
        return this;
    }

    /** Vertical centre of the text, as a fraction of the image height. */
    public WatermarkText setPositionY(double y) {
        this.positionY = y;
        return this;
    }

    public WatermarkText setTextColor(int color) {
        this.textColor = color;
        return this;
    }

    /** Opacity 0..255. */
    public WatermarkText setTextAlpha(int alpha) {
        this.textAlpha = alpha;
        return this;
    }

    /** Rotation in degrees. */
    public WatermarkText setRotation(double rotation) {
        this.rotation = rotation;
        return this;
    }

    /** Text size in scaled pixels (sp). */
    public WatermarkText setTextSize(double size) {
        this.textSize = size;
        return this;
    }

    public String getText() { return text; }
    public double getPositionX() { return positionX; }
    public double getPositionY() { return positionY; }
    public int getTextColor() { return textColor; }
    public int getTextAlpha() { return textAlpha; }
    public double getRotation() { return rotation; }
    public double getTextSize() { return textSize; }
}
