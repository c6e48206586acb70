/*
 * Renders a scanned page into one or more image files. generatePageFile gets a base bitmap in one
 * of two ways. ID-scenario pages use their prepared ID picture; all other pages are cropped by the
 * image SDK. Depending on OpenGL ES 2 support, the page filter is applied either by the SDK or by
 * the GPU filter utilities. The bitmap is then rotated and watermarked if needed, compressed into
 * the first target file, and copied to the rest. decodeString turns an encoded character sequence
 * back into text by XOR.
 */
package norravio.android.scanner.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import io.gallero.sdk.GalleroSDK;
import io.gallero.sdk.process.CropOperation;
import io.gallero.sdk.process.FilterOperation;
import io.gallero.sdk.process.ImageProcessor;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.util.ImageFilterUtils;

import norravio.android.scanner.App;
import norravio.android.scanner.data.DSPage;
import norravio.android.scanner.ui.capture.ScenarioType;
import norravio.android.scanner.ui.feature.IDPictureHelper;
import norravio.android.scanner.ui.feature.WaterMarkHelper;
import norravio.android.scanner.ui.savedocument.PictureFormatConfig;
import norravio.android.sdk.util.NorravioUtils;
import norravio.android.sdk.util.StringUtils;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

public class BitmapUtil {

    public static void generatePageFile(DSPage page, File... files) {
        // With no target files there is nothing to write, so the page is not decoded at all.
        if (files.length == 0) {
            return;
        }
        Bitmap dstbitmap;
        // ID pages skip the SDK crop and filter, but they still go through the GPU filter step
        // below when OpenGL ES 2 is available.
        if (page.getScenarioOrdinal() != null && page.getScenarioType() == ScenarioType.ID) {
            IDPictureHelper.Companion companion = IDPictureHelper.Companion;
            File sourceIdFile = companion.getIdFile(page);
            dstbitmap = BitmapFactory.decodeFile(sourceIdFile.getPath());
        } else {
            GalleroSDK sdk = new GalleroSDK(NorravioUtils.getApp());
            ImageProcessor imageProcessor = sdk.imageProcessor();
            List operationList = new ArrayList<>();
            operationList.add(new CropOperation(page.getPage().getPolygon()));
            // The SDK filter runs only without OpenGL ES 2; with it, the GPU switch below applies
            // the filter, so each page is filtered by one path or the other.
            if (!App.supportsOpenGLES2) {
                operationList.add(new FilterOperation(page.getPage().getFilter()));
            }
            dstbitmap =  imageProcessor.processBitmap(BitmapFactory.decodeFile(page.getPath()),operationList, false);
        }

        if (App.supportsOpenGLES2) {
            // Only filter codes 1, 2, 4 and 14 have a GPU counterpart here; any other code leaves
            // the bitmap unfiltered on this path.
            switch (page.getPage().getFilter().getCode()) {
                case 1:
                    dstbitmap = ImageFilterUtils.setColorEnhancedFilter(App.context,
                            dstbitmap, true);
                    break;
                case 2:
                    dstbitmap = ImageFilterUtils.setGrayScaleFilter(App.context, dstbitmap, true);
                    break;
                case 4:
                    dstbitmap = ImageFilterUtils.setColorDocumentFilter(App.context, dstbitmap, true);
                    break;
                case 14:
                    dstbitmap = ImageFilterUtils.setBlackAndWhiteFilter(App.context, dstbitmap, true);
                    break;
                default:
                    break;
            }
        }

        int rotation = page.getRotationTypeEnum().getDegrees();
        // A rotation of 0 keeps the bitmap as it is; for 90 or 270 degrees, createBitmap with the
        // matrix returns a bitmap whose width and height are swapped.
        if (rotation > 0) {
            Matrix matrix = new Matrix();
            matrix.setRotate(rotation, dstbitmap.getWidth() / 2f, dstbitmap.getHeight() / 2f);
            dstbitmap = Bitmap.createBitmap(dstbitmap, 0, 0, dstbitmap.getWidth(),
                    dstbitmap.getHeight(), matrix, false);
        }

        // watermarkAdded is a Boolean that may be null, so it is checked for null before it is
        // unboxed; a blank watermark text adds no watermark.
        if (page.watermarkAdded != null && page.watermarkAdded && !StringUtils.isEmpty(page.watermarkText)) {
            dstbitmap = WaterMarkHelper.Companion.addWaterMark(dstbitmap, page.watermarkText);
        }

        FileOutputStream out = null;
        try {
            // The parent directory of every target is created up front, because the copies below
            // need their folders too.
            for (File file : files) {
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
            }
            out = new FileOutputStream(files[0]);

            // The bitmap is compressed once at quality 100, in the format currently configured;
            // the quality value is ignored when that format is PNG.
            dstbitmap.compress(PictureFormatConfig.INSTANCE.getCurrentCompressFormat(),100, out);

            // The remaining targets get copies of the first file
            for (int i = 1; i < files.length; i++) {
                FileUtils.copyFile(files[0], files[i]);
            }
        } catch (Exception e) {
            // Any failure is printed and not rethrown, so the caller gets no signal that a file
            // was not written.
            e.printStackTrace();
        } finally {
            if (out != null) {
                IOUtils.closeQuietly(out);
            }
        }
    }

    /**
     * Decodes a string obfuscated with two alternating XOR keys, working from the end.
     */
    public static String decodeString(String enc) {
        // Works from the last character back in pairs: the last character is XORed with 0x32, the
        // one before it with 0x6d, and so on. For length 3, indices 2, 1 and 0 use 0x32, 0x6d and
        // 0x32.
        int len = enc.length();
        char[] data = new char[len];
        int x = len - 1;
        while (x >= 0) {
            data[x] = (char) (enc.charAt(x) ^ 0x32);
            if (x - 1 < 0) {
                break;
            }
            data[x - 1] = (char) (enc.charAt(x - 1) ^ 0x6d);
            x -= 2;
        }
        return new String(data);
    }

}
