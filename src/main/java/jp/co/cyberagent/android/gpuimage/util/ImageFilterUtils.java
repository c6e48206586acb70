/*
 * Applies GPU image filters to bitmaps for document-style effects such as black-and-white,
 * grayscale, brightened and shadow-reduced output. Each effect has a form that takes a Context and
 * returns a new Bitmap through GPUImage. Some effects also have a form that draws straight into an
 * ImageReader's surface through the private setFilter and returns nothing. The recycle flags
 * decide whether the input bitmap is freed after its last pass has read it.
 */
package jp.co.cyberagent.android.gpuimage.util;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.ImageReader;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageRenderer;
import jp.co.cyberagent.android.gpuimage.PixelBuffer2;
import jp.co.cyberagent.android.gpuimage.filter.CustomDeepColorFilter;
import jp.co.cyberagent.android.gpuimage.filter.CustomLightenColorFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageAdaptiveFragmentThresholdFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageAdaptiveThresholdFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDivideBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLevelsFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLuminanceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLuminanceThresholdFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;

public class ImageFilterUtils {

    /**
     * reqGlEsVersion holds the major version in the upper 16 bits and the minor version in the
     * lower 16 bits, so 0x00020000 means 2.0. A missing ActivityManager counts as unsupported.
     */
    public static boolean supportsOpenGLES2(final Context context) {
        final ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return activityManager != null
                && activityManager.getDeviceConfigurationInfo().reqGlEsVersion >= 0x00020000;
    }


    // Create directly from PixelBuffer
    public static void setBlackAndWhiteFilter(Bitmap bitmap, ImageReader imageReader) {
        // Applies a global threshold at luminance 0.54: brighter pixels come out white and darker
        // ones black, and the result lands in the reader's surface.
        setFilter(bitmap, new GPUImageLuminanceThresholdFilter(0.54f), imageReader);
    }

    // Create directly from full-size Bitmap
    public static Bitmap setBlackAndWhiteFilter(Context context, Bitmap bitmap, boolean recycle) {
        // blackAndWhiteBitmap
        GPUImage blackAndWhiteImage = new GPUImage(context);
        // The first pass runs luminance and then a size-4 box blur, giving each pixel its local
        // average brightness. Recycle is false here because the source bitmap is read again in the
        // next pass.
        blackAndWhiteImage.setFilter(new GPUImageAdaptiveThresholdFilter());
        Bitmap blackAndWhiteBitmap = blackAndWhiteImage.getBitmapWithFilterApplied(bitmap, false);

        // luminanceBitmap
        GPUImage luminanceImage = new GPUImage(context);
        luminanceImage.setImage(bitmap);
        luminanceImage.setFilter(new GPUImageLuminanceFilter());
        // The second pass computes plain luminance, and only this pass may recycle the caller's
        // bitmap, since no later pass reads it.
        Bitmap luminanceBitmap = luminanceImage.getBitmapWithFilterApplied(bitmap, recycle);

        // finalBitmap
        GPUImage filterImage = new GPUImage(context);
        GPUImageTwoInputFilter filter = new GPUImageAdaptiveFragmentThresholdFilter();
        // The blurred map is drawn as the first texture and the plain luminance as the second, so
        // each pixel is compared with its neighbourhood average minus 0.05. Passing true frees the
        // blurred intermediate.
        filter.setBitmap(luminanceBitmap);
        filterImage.setFilter(filter);
        Bitmap finalBitmap = filterImage.getBitmapWithFilterApplied(blackAndWhiteBitmap, true);

        // The luminance intermediate is freed only after the final pass, because the filter reads
        // it while drawing.
        if (luminanceBitmap != null && !luminanceBitmap.isRecycled()) {
            luminanceBitmap.recycle();
        }

        return finalBitmap;
    }


    // Create directly from PixelBuffer
    public static void setGrayScaleFilter(Bitmap bitmap, ImageReader imageReader) {
        setFilter(bitmap, new GPUImageGrayscaleFilter(), imageReader);
    }

    // Create directly from full-size Bitmap
    public static Bitmap setGrayScaleFilter(Context context, Bitmap bitmap, boolean recycle) {
        GPUImage image = new GPUImage(context);
        image.setFilter(new GPUImageGrayscaleFilter());
        return image.getBitmapWithFilterApplied(bitmap, recycle);
    }

    // Create directly from PixelBuffer
    public static void setColorEnhancedFilter(Bitmap bitmap, ImageReader imageReader) {
        // Adds a brightness of 0.15, the same value the Bitmap-returning form uses.
        setFilter(bitmap, new GPUImageBrightnessFilter(0.15f), imageReader);
    }

    // Create directly from full-size Bitmap
    public static Bitmap setColorEnhancedFilter(Context context, Bitmap bitmap, boolean recycle) {
        GPUImage image = new GPUImage(context);
        image.setFilter(new GPUImageBrightnessFilter(0.15f));
        return image.getBitmapWithFilterApplied(bitmap, recycle);
    }

    public static void setColorDocumentFilter(Bitmap bitmap, ImageReader imageReader) {
        GPUImageTwoInputFilter divideFilter = new GPUImageDivideBlendFilter();
        // The unfiltered bitmap becomes the divide blend's second input, while its first input is
        // the blur output, so the blend sees the blurred and original images together.
        divideFilter.setBitmap(bitmap);

        GPUImageFilterGroup group = new GPUImageFilterGroup();
        // Uses a blur sigma of 50 here, against 25 in the Bitmap-returning form, so the two forms
        // give different results for the same input.
        group.addFilter(new GPUImageGaussianBlurFilter(50));
        group.addFilter(divideFilter);
        // Levels runs last, with its no-argument settings, after the blend.
        group.addFilter(new GPUImageLevelsFilter());
        setFilter(bitmap, group, imageReader);
    }

    public static Bitmap setColorDocumentFilter(Context context, Bitmap bitmap, boolean recycle) {
        GPUImageTwoInputFilter divideFilter = new GPUImageDivideBlendFilter();
        divideFilter.setBitmap(bitmap);

        GPUImageFilterGroup filterGroup = new GPUImageFilterGroup();
        filterGroup.addFilter(new GPUImageGaussianBlurFilter(25));
        filterGroup.addFilter(divideFilter);
        filterGroup.addFilter(new GPUImageLevelsFilter());

        // Create directly from full-size Bitmap
        GPUImage image = new GPUImage(context);
        image.setFilter(filterGroup);

        // This call takes no recycle flag, so recycling is done by hand afterwards. Freeing the
        // bitmap earlier would break the divide blend, which reads the same bitmap as its second
        // input.
        Bitmap newBitmap = image.getBitmapWithFilterApplied(bitmap);

        if (recycle && bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }

        return newBitmap;
    }

    public static Bitmap setEdgeHighlightFilter(Context context, Bitmap bitmap, float gaussSigma, boolean recycle) {
        GPUImageTwoInputFilter divideFilter = new GPUImageDivideBlendFilter();
        divideFilter.setBitmap(bitmap);

        GPUImageFilterGroup filterGroup = new GPUImageFilterGroup();
        filterGroup.addFilter(new GPUImageGaussianBlurFilter(gaussSigma));
        filterGroup.addFilter(divideFilter);
        filterGroup.addFilter(new GPUImageLevelsFilter());
        // Uses the same blur, divide and levels chain as the document filter, with gaussSigma from
        // the caller and a deep-color pass at intensity 0.8 added at the end.
        CustomDeepColorFilter filter = new CustomDeepColorFilter();
        filter.setIntensity(0.8f);
        filterGroup.addFilter(filter);

        // Create directly from full-size Bitmap
        GPUImage image = new GPUImage(context);
        image.setFilter(filterGroup);

        Bitmap newBitmap = image.getBitmapWithFilterApplied(bitmap);

        if (recycle && bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }

        return newBitmap;
    }

    public static Bitmap setShadowRemovalFilter(Context context, Bitmap bitmap, float gaussSigma, float intensity, boolean recycle) {
        GPUImageTwoInputFilter divideFilter = new GPUImageDivideBlendFilter();
        divideFilter.setBitmap(bitmap);

        GPUImageFilterGroup filterGroup = new GPUImageFilterGroup();
        filterGroup.addFilter(new GPUImageGaussianBlurFilter(gaussSigma));
        filterGroup.addFilter(divideFilter);
        filterGroup.addFilter(new GPUImageLevelsFilter());
        CustomLightenColorFilter filter = new CustomLightenColorFilter();
        // The caller sets both the blur sigma and the strength of the final lighten pass;
        // otherwise the chain matches setEdgeHighlightFilter.
        filter.setIntensity(intensity);
        filterGroup.addFilter(filter);

        // Create directly from full-size Bitmap
        GPUImage image = new GPUImage(context);
        image.setFilter(filterGroup);

        Bitmap newBitmap = image.getBitmapWithFilterApplied(bitmap);

        if (recycle && bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }

        return newBitmap;
    }


    private static void setFilter(Bitmap bitmap, GPUImageFilter filter, ImageReader imageReader) {
        // Applies no rotation or flips and uses CENTER_CROP scaling. Because the pixel buffer
        // below matches the bitmap's size, the crop keeps the whole image.
        final GPUImageRenderer renderer = new GPUImageRenderer(filter);
        renderer.setRotation(Rotation.NORMAL, false, false);
        renderer.setScaleType(GPUImage.ScaleType.CENTER_CROP);

        // The off-screen buffer renders into the ImageReader's surface, so the output is read from
        // the reader rather than returned.
        final PixelBuffer2 pixelBuffer2 = new PixelBuffer2(bitmap.getWidth(), bitmap.getHeight(), imageReader.getSurface());
        pixelBuffer2.setRenderer(renderer);
        // The renderer is attached before the image is set and the frame is drawn; false leaves
        // the caller's bitmap unrecycled.
        renderer.setImageBitmap(bitmap, false);
        pixelBuffer2.drawFrame();

        // After the single frame, the filter, the uploaded image and the buffer are released, so
        // each call builds fresh GL state.
        filter.destroy();
        renderer.deleteImage();
        pixelBuffer2.destroy();
    }
}
