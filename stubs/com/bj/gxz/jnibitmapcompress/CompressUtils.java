/*
 * Stand-in for the JNI (libjpeg) class com.bj.gxz.jnibitmapcompress.CompressUtils, of which the
 * callers use only compressBitmap. Done with Bitmap.compress here.
 */
package com.bj.gxz.jnibitmapcompress;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CompressUtils {

    /**
     * Writes {@code bitmap} as a JPEG of the given quality (0-100) to {@code outPath}, creating
     * missing parent directories. {@code optimize} asked libjpeg for optimised Huffman tables;
     * Bitmap.compress has no such option, so it does not change the output here.
     *
     * @return true when the file was written
     */
    public static boolean compressBitmap(Bitmap bitmap, int quality, String outPath, boolean optimize) {
        File file = new File(outPath);
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            return false;
        }
    }
}
