/*
 * Loads scanned page images into ImageViews through Glide and applies each page's stored edits on
 * the fly. Each page method picks a source file: the page path, or the combined ID-card file for
 * ID pages. It then builds an Ops snapshot from the page and wraps it in a BitmapTransformation.
 * The GPU-filter variant is chosen when App.supportsOpenGLES2 is set, and the SDK-processor
 * variant otherwise. The transformation crops, filters, rotates and watermarks. Its equals,
 * hashCode and disk key come from Ops, so Glide's caches separate different edit states. The
 * placeholder and error drawables are static state shared by every call.
 */
package norravio.android.scanner.task;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.util.Util;

import io.gallero.sdk.GalleroSDK;
import io.gallero.sdk.persistence.PageStorage;
import io.gallero.sdk.process.CropOperation;
import io.gallero.sdk.process.FilterOperation;
import io.gallero.sdk.process.ImageFilterType;
import io.gallero.sdk.process.Operation;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.util.ImageFilterUtils;

import norravio.android.scanner.App;
import norravio.android.scanner.data.DSPage;
import norravio.android.scanner.lawyer.utils.CommonUtils;
import norravio.android.scanner.service.CreateDocumentEvent;
import norravio.android.scanner.ui.GlideApp;
import norravio.android.scanner.ui.capture.ScenarioType;
import norravio.android.scanner.ui.feature.IDPictureHelper;
import norravio.android.scanner.ui.feature.WaterMarkHelper;
import norravio.android.scanner.util.BitmapUtil;
import norravio.android.scanner.util.DSPageKt;
import norravio.android.scanner.util.DirectoryUtils;
import norravio.android.scanner.util.IntentUtils;
import norravio.android.scanner.util.PageImageFileUtil;
import norravio.android.sdk.util.NorravioUtils;
import norravio.android.sdk.util.Preconditions;
import norravio.android.sdk.util.StringUtils;

public class ImageLoader {
    /**
     * These are the filter codes matched against Ops.imageFilter in ImageFilterFillSpace. Any
     * other code leaves the bitmap unfiltered there.
     */
    public static final int COLOR_ENHANCED = 1;
    public static final int GRAY_SCALE = 2;
    public static final int COLOR_DOCUMENT = 4;
    public static final int BLACK_AND_WHITE = 14;

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile ImageLoader instance;

    /**
     * Both drawables are read by every load call and change only through the setters below.
     */
    private static Drawable errorDrawable = new ColorDrawable(Color.parseColor(CreateDocumentEvent.decode("")));
    private static Drawable placeholderDrawable = new ColorDrawable(Color.parseColor(IntentUtils.decodeString("")));

    /**
     * The first check skips the lock once the instance exists. The second check, inside the lock,
     * stops two threads that both saw null from creating two instances.
     */
    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    /**
     * A null argument is ignored, so the previous drawable stays. Because the field is static, a
     * change affects every later load in the process.
     */
    public static void setPlaceHolderDrawable(Drawable placeHolderDrawable) {
        if (placeHolderDrawable != null) {
            ImageLoader.placeholderDrawable = placeHolderDrawable;
        }
    }

    public static void setErrorDrawable(Drawable errorDrawable) {
        if (errorDrawable != null) {
            ImageLoader.errorDrawable = errorDrawable;
        }
    }

    /**
     * Shows a page with its edits applied. Normal pages use Glide's automatic disk caching and the
     * memory cache. An ID page with a scenario ordinal loads the combined ID file instead, with
     * both caches off, so every load rereads that file. isCombined also sets Ops.defaultPolygon,
     * so the crop and rotation steps are skipped for it.
     */
    public void loadOriginalPicture(ImageView imageView, DSPage page) {
        Preconditions.checkNotNull(imageView);
        Preconditions.checkNotNull(page);

        File sourceFile = new File(page.getPath());
        boolean isCombined = false;
        if (page.getScenarioOrdinal() != null && page.getScenarioType() == ScenarioType.ID) {
            //load original id picture
            sourceFile = IDPictureHelper.Companion.getIdFile(page);
            isCombined = true;
        }
        // Both branches receive an equal Ops built from the same page. Only the processing path
        // differs.
        BitmapTransformation transformation = App.supportsOpenGLES2 ? new ImageFilterFillSpace(new Ops(page, isCombined)) : new FillSpace(new Ops(page, isCombined));
        GlideApp.with(imageView).load(sourceFile)
                .diskCacheStrategy(isCombined ? DiskCacheStrategy.NONE : DiskCacheStrategy.AUTOMATIC)
                .skipMemoryCache(isCombined)
                .transition(DrawableTransitionOptions.withCrossFade())
                .transform(transformation)
                .placeholder(placeholderDrawable)
                .error(errorDrawable)
                .into(imageView);
    }

    /**
     * Reloads a page after edits, with the disk cache always off, and reports the outcome through
     * listener. Unlike the other page loads, it treats a page as an ID page only when the page has
     * also been combined.
     */
    public void loadAndUpdatePicture(ImageView imageView, DSPage page, RequestListener<Drawable> listener) {
        Preconditions.checkNotNull(imageView);
        Preconditions.checkNotNull(page);

        File sourceFile = new File(page.getPath());
        boolean isCombined = false;
        //如果scenarioOrdinal不为null，则此页为身份证页面
        //如果在之前combineIDPicture不为null，则此页已经被合成过
        //此时我们需要加载合成后的卡证图片
        if (DSPageKt.scenarioTypeOrNull(page) == ScenarioType.ID && DSPageKt.isCombinedSafe(page)) {
            sourceFile = IDPictureHelper.Companion.getIdFile(page);
            isCombined = true;
        }
        boolean needUpdate = page.watermarkAdded != null && page.watermarkAdded;
        // The memory cache is skipped when the page is watermarked or uses the combined file. For
        // example, watermarkAdded null and not combined gives false, so a memory hit for an equal
        // transformation may be reused.
        needUpdate = needUpdate ? true : isCombined;
        BitmapTransformation transformation = App.supportsOpenGLES2 ? new ImageFilterFillSpace(new Ops(page, isCombined)) : new FillSpace(new Ops(page, isCombined));
        GlideApp.with(imageView).load(sourceFile)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(needUpdate)
                .transition(DrawableTransitionOptions.withCrossFade())
                .transform(transformation)
                .listener(listener)
                .into(imageView);
    }

    /**
     * Like loadOriginalPicture, but both caches are off for every page, so each call decodes and
     * transforms the file again.
     */
    public void loadPreview(ImageView imageView, DSPage page) {
        Preconditions.checkNotNull(imageView);
        Preconditions.checkNotNull(page);

        File sourceFile = new File(page.getPath());
        //true if current page is a id card
        boolean isCombined = false;

        if (page.getScenarioOrdinal() != null && page.getScenarioType() == ScenarioType.ID) {
            //load original id picture
            sourceFile = IDPictureHelper.Companion.getIdFile(page);
            isCombined = true;
        }

        BitmapTransformation transformation = App.supportsOpenGLES2 ? new ImageFilterFillSpace(new Ops(page, isCombined)) : new FillSpace(new Ops(page, isCombined));
        GlideApp.with(imageView).load(sourceFile)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .transition(DrawableTransitionOptions.withCrossFade())
                .transform(transformation)
                .placeholder(placeholderDrawable)
                .error(errorDrawable)
                .into(imageView);
    }

    /**
     * 加载页面的文档图片，不存在时加载页面图片所在目录中的备用文件
     */
    public void loadDocumentPreview(ImageView imageView, DSPage page) {
        // A new GalleroSDK is built on each call just to reach its page storage.
        PageStorage pageStorage = new GalleroSDK(NorravioUtils.getApp()).getSdkComponent().providePageStorage();
        File sourceFile = null;
        File file = null;
        // An IOException is only printed. file stays null, and the fallback below is taken.
        try {
            file = pageStorage.getPageDir(page.getPage().getPageId());
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (file != null) {
            sourceFile = new File(file, PageImageFileUtil.getImageFileName(PageStorage.ImageType.DOCUMENT_IMAGE));
        }
        // When the page directory can't be resolved or its document image is missing, a fixed-name
        // file beside the page image is loaded instead.
        if (sourceFile == null || !sourceFile.exists()) {
            sourceFile = new File(new File(page.getPath()).getParent(), CreateDocumentEvent.decode(""));
        }

        // No transformation is applied here: the document image is shown exactly as stored.
        GlideApp.with(imageView).load(sourceFile)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .placeholder(placeholderDrawable)
                .error(errorDrawable)
                .into(imageView);
    }

    /**
     * A plain uncached load of any file path, with no page edits applied.
     */
    public void loadImageFile(ImageView imageView, String path) {
        GlideApp.with(imageView)
                .load(new File(path))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .placeholder(placeholderDrawable)
                .error(errorDrawable)
                .into(imageView);
    }

    /**
     * The variant used when OpenGL ES 2 is available. The SDK crops the image, ImageFilterUtils
     * filters it, and then rotation and the watermark follow.
     */
    public static class ImageFilterFillSpace extends BitmapTransformation {
        private final static String keySeed = DirectoryUtils.decodeString("");
        private static final byte[] cacheKeyBytes = CommonUtils.decode("").getBytes(StandardCharsets.UTF_8);
        private Ops ops;

        /**
         * Private, so only ImageLoader creates instances. A null ops fails the precondition.
         */
        private ImageFilterFillSpace(Ops ops) {
            Preconditions.checkNotNull(ops);
            this.ops = ops;
        }

        @Override
        public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // This becomes true only when cropping produced a new bitmap. It is then passed to
            // every filter call.
            boolean needInvalidateCache = false;
            Bitmap transformedBitmap;
            // defaultPolygon marks the combined ID image, which is shown without cropping.
            if (ops.defaultPolygon) {
                transformedBitmap = toTransform;
            } else {
                transformedBitmap = new GalleroSDK(NorravioUtils.getApp()).imageProcessor()
                        .processBitmap(toTransform, new CropOperation(ops.polygon), false);
            }
            if (transformedBitmap == null) {
                // When the processor returns null, the input bitmap is kept, so the later steps
                // always have a bitmap.
                transformedBitmap = toTransform;
            }
            if (transformedBitmap != toTransform) {
                needInvalidateCache = true;
            }
            //为图片添加过滤器
            switch (ops.imageFilter) {
                case COLOR_ENHANCED:
                    transformedBitmap = ImageFilterUtils.setColorEnhancedFilter(App.context, transformedBitmap, needInvalidateCache);
                    break;
                case COLOR_DOCUMENT:
                    transformedBitmap = ImageFilterUtils.setColorDocumentFilter(App.context, transformedBitmap, needInvalidateCache);
                    break;
                case GRAY_SCALE:
                    transformedBitmap = ImageFilterUtils.setGrayScaleFilter(App.context, transformedBitmap, needInvalidateCache);
                    break;
                case BLACK_AND_WHITE:
                    transformedBitmap = ImageFilterUtils.setBlackAndWhiteFilter(App.context, transformedBitmap, needInvalidateCache);
                default:
                    break;
            }

            //如果旋转角度大于0，则旋转图片
            if (ops.degrees > 0) {
                // Rotation needs both degrees above zero and a non-combined page. createBitmap
                // with a rotation matrix sizes the output to the rotated bounds, so a 300x400
                // bitmap turned 90 degrees becomes 400x300.
                if (!ops.defaultPolygon) {
                    Matrix matrix = new Matrix();
                    matrix.setRotate(ops.degrees, (float) transformedBitmap.getWidth() / 2, (float) transformedBitmap.getHeight() / 2);
                    transformedBitmap = Bitmap.createBitmap(transformedBitmap, 0, 0,
                            transformedBitmap.getWidth(), transformedBitmap.getHeight(), matrix, false);
                }
            }
            // A watermark is stamped only when the flag is set and the text is non-empty. It is
            // applied last, so it is never rotated.
            if (ops.watermarkAdded && !StringUtils.isEmpty(ops.watermarkText)) {
                transformedBitmap = WaterMarkHelper.Companion.addWaterMark(transformedBitmap, ops.watermarkText);
            }
            return transformedBitmap;
        }

        /**
         * Glide matches transformations through equals and hashCode when building memory-cache
         * keys. Two instances are equal exactly when their Ops are equal.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            ImageFilterFillSpace other = (ImageFilterFillSpace) obj;
            return this.ops.equals(other.ops);
        }

        @Override
        public int hashCode() {
            // This mixes a per-class constant with the Ops hash. Equal Ops give equal hashes,
            // which keeps it consistent with equals.
            return Util.hashCode(CommonUtils.decode("").hashCode(), Util.hashCode(ops.hashCode()));
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
            // The class's constant bytes go first, so the two transformation classes feed
            // different bytes into the disk key.
            messageDigest.update(cacheKeyBytes);

            //degrees and filter, followed by the polygon's points
            ByteBuffer bb = ByteBuffer.allocateDirect(40);
            bb.putInt(ops.degrees).putInt(ops.imageFilter);
            for (PointF pointF : ops.polygon) {
                bb.putFloat(pointF.x).putFloat(pointF.y);
            }
            messageDigest.update(bb.array());
        }
    }

    /**
     * The variant used without OpenGL ES 2. Cropping and filtering run as one SDK processBitmap
     * call with two operations.
     */
    public static class FillSpace extends BitmapTransformation {
        private final static String keySeed = BitmapUtil.decodeString("");
        private static final byte[] cacheKeyBytes = GlideApp.decode("").getBytes(StandardCharsets.UTF_8);
        private Ops ops;

        public FillSpace(Ops ops) {
            Preconditions.checkNotNull(ops);
            this.ops = ops;
        }

        @Override
        public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            //如果有截取图片，则按照原坐标从原图片中裁剪出图片
            Bitmap transformedBitmap;
            // Here defaultPolygon skips the filter along with the crop, because both run inside
            // the same processor call.
            if (ops.defaultPolygon) {
                transformedBitmap = toTransform;
            } else {
                transformedBitmap = new GalleroSDK(NorravioUtils.getApp()).imageProcessor()
                        .processBitmap(toTransform, Arrays.asList(new Operation[]{
                                new CropOperation(ops.polygon),
                                new FilterOperation(ImageFilterType.getByCode(ops.imageFilter))
                        }), false);
            }
            // When the processor returns null, the input bitmap is kept.
            if (transformedBitmap == null) {
                transformedBitmap = toTransform;
            }

            //如果旋转角度大于0，则旋转图片
            if (ops.degrees > 0) {
                // Rotation follows the same rule as in ImageFilterFillSpace: degrees above zero
                // and a non-combined page.
                if (!ops.defaultPolygon) {
                    Matrix matrix = new Matrix();
                    matrix.setRotate(ops.degrees, (float) transformedBitmap.getWidth() / 2, (float) transformedBitmap.getHeight() / 2);
                    transformedBitmap = Bitmap.createBitmap(transformedBitmap, 0, 0,
                            transformedBitmap.getWidth(), transformedBitmap.getHeight(), matrix, false);
                }
            }
            // The watermark is added last, and only when the flag is set and the text is
            // non-empty.
            if (ops.watermarkAdded && !StringUtils.isEmpty(ops.watermarkText)) {
                transformedBitmap = WaterMarkHelper.Companion.addWaterMark(transformedBitmap, ops.watermarkText);
            }
            return transformedBitmap;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            FillSpace other = (FillSpace) obj;
            return this.ops.equals(other.ops);
        }

        @Override
        public int hashCode() {
            // keySeed is mixed into the hash alongside the Ops hash.
            return Util.hashCode(keySeed.hashCode(), Util.hashCode(ops.hashCode()));
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
            messageDigest.update(cacheKeyBytes);

            //degrees and filter, followed by the polygon's points
            ByteBuffer bb = ByteBuffer.allocateDirect(40);
            // The key layout matches ImageFilterFillSpace: degrees and filter, then the polygon
            // points, in 40 bytes.
            bb.putInt(ops.degrees).putInt(ops.imageFilter);
            for (PointF pointF : ops.polygon) {
                bb.putFloat(pointF.x).putFloat(pointF.y);
            }
            messageDigest.update(bb.array());
        }
    }
}
