/*
 * Decodes an image from a file path or byte array in two passes: a bounds-only decode fills the
 * options with the source width and height, a sample size is derived from those and the maximum
 * dimensions, and a second decode reads subsampled pixels with the same options.
 */
package norravio.android.scanner.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import net.doo.snap.util.bitmap.BitmapUtils;

class SampledBitmapDecoder {

    static Bitmap decodeSampledFile(String path, int maxWidth, int maxHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // With this flag set, decoding returns no bitmap and only fills in the source dimensions.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateSampleSize(options, maxWidth, maxHeight);
        // Must be cleared before the second decode, or it would again return no pixels.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    static Bitmap decodeSampledBytes(byte[] data, int maxWidth, int maxHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        options.inSampleSize = calculateSampleSize(options, maxWidth, maxHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    private static int calculateSampleSize(BitmapFactory.Options options, int maxWidth, int maxHeight) {
        return BitmapUtils.calculateInSampleSize(options, maxWidth, maxHeight);
    }
}
