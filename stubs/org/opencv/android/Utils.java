/*
 * Stand-in for the Android-only part of OpenCV's org.opencv.android.Utils (bitmap <-> Mat
 * conversion), whose desktop build has no native Bitmap support. Written from the callers in
 * io.gallero.sdk: plain Java over Bitmap.getPixels/setPixels and Mat.get/put.
 */
package org.opencv.android;

import android.graphics.Bitmap;

import org.opencv.core.CvType;
import org.opencv.core.Mat;

public class Utils {

    /**
     * Copies the bitmap into {@code mat} as an 8-bit RGBA Mat of the bitmap's size. With
     * {@code unPremultiplyAlpha} false the colour values are alpha-premultiplied, as the bitmap
     * keeps them.
     */
    public static void bitmapToMat(Bitmap bmp, Mat mat, boolean unPremultiplyAlpha) {
        if (bmp == null || mat == null) {
            throw new IllegalArgumentException("bmp == null || mat == null");
        }
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        int[] pixels = new int[width * height];
        bmp.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] data = new byte[pixels.length * 4];
        for (int i = 0; i < pixels.length; i++) {
            int color = pixels[i];
            int a = color >>> 24;
            int r = (color >> 16) & 0xFF;
            int g = (color >> 8) & 0xFF;
            int b = color & 0xFF;
            if (!unPremultiplyAlpha && a != 255) {
                r = r * a / 255;
                g = g * a / 255;
                b = b * a / 255;
            }
            data[i * 4] = (byte) r;
            data[i * 4 + 1] = (byte) g;
            data[i * 4 + 2] = (byte) b;
            data[i * 4 + 3] = (byte) a;
        }
        mat.create(height, width, CvType.CV_8UC4);
        mat.put(0, 0, data);
    }

    public static void bitmapToMat(Bitmap bmp, Mat mat) {
        bitmapToMat(bmp, mat, false);
    }

    /**
     * Copies an 8-bit Mat (1 channel gray, 3 channels RGB or 4 channels RGBA) of the bitmap's size
     * into the bitmap. With {@code premultiplyAlpha} false the Mat holds premultiplied RGBA.
     */
    public static void matToBitmap(Mat mat, Bitmap bmp, boolean premultiplyAlpha) {
        if (mat == null || bmp == null) {
            throw new IllegalArgumentException("mat == null || bmp == null");
        }
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        int channels = mat.channels();
        if (mat.depth() != CvType.CV_8U || mat.rows() != height || mat.cols() != width
                || (channels != 1 && channels != 3 && channels != 4)) {
            throw new IllegalArgumentException("Mat " + mat + " does not fit a " + width + "x"
                    + height + " bitmap");
        }
        Mat source = mat.isContinuous() ? mat : mat.clone();
        byte[] data = new byte[width * height * channels];
        source.get(0, 0, data);
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            int r;
            int g;
            int b;
            int a = 255;
            int base = i * channels;
            if (channels == 1) {
                r = g = b = data[base] & 0xFF;
            } else {
                r = data[base] & 0xFF;
                g = data[base + 1] & 0xFF;
                b = data[base + 2] & 0xFF;
                if (channels == 4) {
                    a = data[base + 3] & 0xFF;
                }
            }
            if (!premultiplyAlpha && a != 255 && a != 0) {
                r = Math.min(255, r * 255 / a);
                g = Math.min(255, g * 255 / a);
                b = Math.min(255, b * 255 / a);
            }
            pixels[i] = (a << 24) | (r << 16) | (g << 8) | b;
        }
        if (source != mat) {
            source.release();
        }
        bmp.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    public static void matToBitmap(Mat mat, Bitmap bmp) {
        matToBitmap(mat, bmp, false);
    }
}
