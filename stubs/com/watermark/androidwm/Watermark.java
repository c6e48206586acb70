// Stands in for AndroidWM's Watermark (com.watermark.androidwm), not served on Maven Central:
// draws the loaded watermark text onto a copy of the background bitmap (only the members the app calls).
package com.watermark.androidwm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.watermark.androidwm.bean.WatermarkText;

public class Watermark {
    private final Bitmap outputImage;

    Watermark(Context context, Bitmap background, WatermarkText text, boolean tileMode,
              int paddingX, int paddingY) {
        Bitmap out = background.copy(Bitmap.Config.ARGB_8888, true);
        if (text != null && text.getText() != null && !text.getText().isEmpty()) {
            draw(context, out, text, tileMode, paddingX, paddingY);
        }
        this.outputImage = out;
    }

    private static void draw(Context context, Bitmap out, WatermarkText text, boolean tileMode,
                             int paddingX, int paddingY) {
        float density = context != null ? context.getResources().getDisplayMetrics().scaledDensity : 1f;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(text.getTextColor());
        paint.setAlpha(text.getTextAlpha());
        paint.setTextSize((float) (text.getTextSize() * density));
        paint.setTextAlign(Paint.Align.CENTER);
        Rect bounds = new Rect();
        paint.getTextBounds(text.getText(), 0, text.getText().length(), bounds);
        float textWidth = Math.max(1f, paint.measureText(text.getText()));
        float textHeight = Math.max(1f, bounds.height());

        Canvas canvas = new Canvas(out);
        float cx = (float) (text.getPositionX() * out.getWidth());
        float cy = (float) (text.getPositionY() * out.getHeight());
        canvas.save();
        canvas.rotate((float) text.getRotation(), cx, cy);
        if (!tileMode) {
            canvas.drawText(text.getText(), cx, cy - bounds.exactCenterY(), paint);
        } else {
            // cover the whole (rotated) image: the diagonal bounds any rotation of it
            float diagonal = (float) Math.hypot(out.getWidth(), out.getHeight());
            float stepX = textWidth + Math.max(0, paddingX);
            float stepY = textHeight + Math.max(0, paddingY);
            int row = 0;
            for (float y = cy - diagonal; y <= cy + diagonal; y += stepY, row++) {
                float offset = (row % 2 == 0) ? 0f : stepX / 2f;
                for (float x = cx - diagonal - offset; x <= cx + diagonal; x += stepX) {
                    canvas.drawText(text.getText(), x, y - bounds.exactCenterY(), paint);
                }
            }
        }
        canvas.restore();
    }

    public Bitmap getOutputImage() {
        return outputImage;
    }
}
