/*
 * Turns a bitmap into grayscale and, depending on the mode, brightens or darkens it with a linear
 * gain and offset, writing the result into a new ARGB_8888 bitmap of the same size.
 */
package io.gallero.sdk.process;

import android.graphics.Bitmap;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public class ImageEnhancer {

    public enum EnhanceMode {
        NORMAL_BW,
        LIGHT_BW,
        DARK_BW
    }

    public static Bitmap enhanceImage(Bitmap bitmap, EnhanceMode mode) {
        Mat mat = new Mat();
        Utils.bitmapToMat(bitmap, mat);
        Mat bwMat = new Mat();
        Imgproc.cvtColor(mat, bwMat, Imgproc.COLOR_RGBA2GRAY);

        // 根据模式调整亮度和对比度
        switch (mode) {
            case LIGHT_BW:
                bwMat.convertTo(bwMat, -1, 1.2, 30); // 提高亮度和对比度
                break;
            case DARK_BW:
                bwMat.convertTo(bwMat, -1, 0.8, -30); // 降低亮度和对比度
                break;
        }

        Bitmap enhancedBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(bwMat, enhancedBitmap);

        mat.release();
        bwMat.release();

        // 返回增强后的Bitmap
        return enhancedBitmap;
    }
}
