/*
 * Stand-in for the app's native (ncnn JNI) class com.tencent.yolov8ncnn.YOLOv8Ncnn, of which the
 * callers use only thresholdIntegral. Done in Java here.
 */
package com.tencent.yolov8ncnn;

import android.graphics.Bitmap;

public class YOLOv8Ncnn {

    /**
     * Adaptive threshold over an integral image (Bradley-Roth): a pixel turns black when its gray
     * value is below {@code ratio} times the mean gray of the window around it (window side one
     * eighth of the image's longer side), white otherwise. A higher ratio turns more pixels black.
     *
     * @return a new black-and-white bitmap of the same size
     */
    public static Bitmap thresholdIntegral(Bitmap bitmap, double ratio) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        int[] gray = new int[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int color = pixels[i];
            int r = (color >> 16) & 0xFF;
            int g = (color >> 8) & 0xFF;
            int b = color & 0xFF;
            gray[i] = (r * 299 + g * 587 + b * 114) / 1000;
        }

        // integral[(y + 1) * (width + 1) + (x + 1)] = sum of gray over [0..x] x [0..y]
        long[] integral = new long[(width + 1) * (height + 1)];
        for (int y = 0; y < height; y++) {
            long rowSum = 0;
            for (int x = 0; x < width; x++) {
                rowSum += gray[y * width + x];
                integral[(y + 1) * (width + 1) + (x + 1)] = integral[y * (width + 1) + (x + 1)] + rowSum;
            }
        }

        int half = Math.max(1, Math.max(width, height) / 16);
        int[] out = new int[pixels.length];
        for (int y = 0; y < height; y++) {
            int y1 = Math.max(0, y - half);
            int y2 = Math.min(height - 1, y + half);
            for (int x = 0; x < width; x++) {
                int x1 = Math.max(0, x - half);
                int x2 = Math.min(width - 1, x + half);
                long count = (long) (x2 - x1 + 1) * (y2 - y1 + 1);
                long sum = integral[(y2 + 1) * (width + 1) + (x2 + 1)]
                        - integral[y1 * (width + 1) + (x2 + 1)]
                        - integral[(y2 + 1) * (width + 1) + x1]
                        + integral[y1 * (width + 1) + x1];
                boolean black = gray[y * width + x] * count < sum * ratio;
                out[y * width + x] = black ? 0xFF000000 : 0xFFFFFFFF;
            }
        }

        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(out, 0, width, 0, 0, width, height);
        return result;
    }
}
