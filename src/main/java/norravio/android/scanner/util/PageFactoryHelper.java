/*
 * Turns image files into scanner pages. Each image is loaded as a full bitmap and a screen-sized
 * preview. The full bitmap goes into the gallero page file storage, while the preview is
 * compressed to disk and run through contour detection. The resulting Page is copied into an app
 * picture folder and wrapped as a DSPage with both paths. createPages calls buildDSPage per path,
 * which runs createPage then toDSPage. The detector and both storages come from one SDK instance
 * made per helper and are shared by these calls.
 */
package norravio.android.scanner.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.net.Uri;

import com.bj.gxz.jnibitmapcompress.CompressUtils;

import io.gallero.sdk.GalleroSDK;
import io.gallero.sdk.core.contourdetector.ContourDetector;
import io.gallero.sdk.core.contourdetector.DetectionResult;
import io.gallero.sdk.core.contourdetector.DetectionStatus;
import io.gallero.sdk.persistence.Page;
import io.gallero.sdk.persistence.PageFileStorage;
import io.gallero.sdk.persistence.PageStorage;
import io.gallero.sdk.process.ImageFilterType;

import java.io.File;
import java.io.IOException;
import java.nio.channels.ClosedByInterruptException;
import java.util.ArrayList;
import java.util.List;

import norravio.android.scanner.Injection;
import norravio.android.scanner.data.DSPage;
import norravio.android.scanner.data.UserInfoRepository;
import norravio.android.scanner.lawyer.utils.CommonUtils;
import norravio.android.scanner.ui.GlideApp;
import norravio.android.scanner.ui.capture.ScenarioType;
import norravio.android.scanner.ui.savedocument.PictureFormatConfig;
import norravio.android.scanner.ui.settings.PictureQualitySettingActivity;
import norravio.android.sdk.util.NorravioUtils;
import norravio.androidx.common.utils.Configure;

import org.apache.commons.io.FileUtils;

public class PageFactoryHelper
{
    private static final String stringConstant = DateUtils.decodeString("");

    private final ContourDetector contourDetector;

    private final PageStorage pageStorage;
    private final PageFileStorage pageFileStorage;

    public PageFactoryHelper()
    {
        GalleroSDK galleroSDK = new GalleroSDK(NorravioUtils.getApp());
        contourDetector = galleroSDK.createContourDetector();
        pageFileStorage = galleroSDK.getPageFileStorage();
        pageStorage = galleroSDK.getSdkComponent().providePageStorage();
    }

    /**
     * The file name is the page id plus the extension of the picture format set at call time. A
     * later format change therefore gives a different path for the same page.
     */
    public static File getPictureFile(Page page)
    {
        File dir = new File(Configure.getApplicationContext().getExternalFilesDir(null),
                Injection.decodeText(""));
        File file = new File(dir, page.getPageId() + DateUtils.decodeString("") +
                PictureFormatConfig.INSTANCE.getCurrentPictureFormat().getExtension());
        // Runs only when the file is missing; the mkdirs result is ignored, so a failure surfaces
        // later when the file is written.
        if (!file.exists())
            //noinspection ResultOfMethodCallIgnored
            dir.mkdirs();

        try
        {
            // A fixed marker file is created in the folder once; an IOException here is only
            // printed and the path is still returned.
            File markerFile = new File(dir, Injection.decodeText(""));
            if (!markerFile.exists()) markerFile.createNewFile();
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        // Broadcasts the file URI on every call, before the path is returned.
        NorravioUtils.getApp()
                .sendBroadcast(new Intent(DateUtils.decodeString(""), Uri.fromFile(file)));

        return file;
    }

    /**
     * Any IOException from loading, storage or copying reaches the caller and no page is returned.
     */
    public DSPage buildDSPage(String path, ImageFilterType filter) throws IOException
    {
        Page sdkPage = createPage(path, filter);
        return toDSPage(sdkPage);
    }

    /**
     * Builds a page of the scenario from each picture (e.g. imported from the gallery), with the scenario's filter
     * (a document's pages get the user's default filter), as a camera shot of that scenario gets.
     */
    public ArrayList<DSPage> createPages(Context context, List<String> paths, ScenarioType scenario) throws IOException
    {
        // The filter is resolved once and shared by every page of the batch.
        ImageFilterType filter = scenario.pageFilter(UserInfoRepository.getInstance(context));
        ArrayList<DSPage> pages = new ArrayList<>();
        // Pages keep the order of paths. An exception on one path aborts the batch and drops the
        // pages already built in this call, though their stored images remain.
        for (String path : paths)
        {
            DSPage page = buildDSPage(path, filter);
            // The enum ordinal is stored, so reordering ScenarioType constants changes what saved
            // values mean.
            page.setScenarioOrdinal(scenario.ordinal());
            pages.add(page);
        }
        return pages;
    }

    private DSPage toDSPage(Page page) throws IOException
    {
        // The original comes from page storage, while the picture file is the copy createPage
        // made.
        File imageFile = pageStorage.getOriginalImage(page.getPageId());
        File pictureFile = getPictureFile(page);

        return new DSPage(page, imageFile.getAbsolutePath(), pictureFile.getAbsolutePath());
    }

    private Page createPage(String imagePath, ImageFilterType filter) throws IOException
    {
        File currentOriginalImageFile = new File(imagePath);
        File imgPhoto;
        Bitmap bmOriginal;
        Bitmap bmPreview;
        try
        {
            // get() blocks and Glide rejects it on the main thread, so this must run on a
            // background thread. submit() without a size loads the image at its original size.
            bmOriginal = GlideApp.with(NorravioUtils.getApp())
                    .asBitmap()
                    .load(currentOriginalImageFile)
                    .submit()
                    .get();
            //Must have Preview as medium image
            bmPreview = GlideApp.with(NorravioUtils.getApp())
                    .asBitmap()
                    .load(currentOriginalImageFile)
                    .submit(CommonUtils.getScreenWidth(), CommonUtils.getScreenHeight())
                    .get();

        } catch (Exception e)
        {
            // Any Glide failure, interruption included, is logged and both bitmaps are decoded at
            // full size. decodeFile returns null when the file cannot be decoded.
            L.e(Injection.decodeText(""), DateUtils.decodeString(""), e);
            // fall back solution: load bitmap via android default methods.
            bmOriginal = BitmapFactory.decodeFile(imagePath);
            // This fallback preview is not downscaled and matches the original's size.
            bmPreview = BitmapFactory.decodeFile(imagePath);
        }

        //sdk
        String pageId = pageFileStorage.add(bmOriginal, getCompressQuality());
        // Creates the page folder before the preview is written into it; forceMkdir throws
        // IOException if that fails.
        FileUtils.forceMkdir(pageStorage.getPageDir(pageId));
        File originalImageFile = pageStorage.getOriginalImage(pageId);
        imgPhoto = pageStorage.getOriginalImagePreview(pageId);
        // The preview is always saved at quality 30; the user's quality setting governs only the
        // stored original.
        CompressUtils.compressBitmap(bmPreview, 30, imgPhoto.getAbsolutePath(), true);
        //End Preview
        DetectionResult result = contourDetector.detect(imgPhoto.getAbsolutePath());

        // Defaults kept when the detector returns null: status OK and the default polygon.
        DetectionStatus status = DetectionStatus.OK;
        List<PointF> documentPolygon = PolygonHelper.INSTANCE.getDefaultPolygon();

        if (result != null)
        {
            status = result.getStatus();
            documentPolygon = result.getPolygonF();
        }

        // The page carries the caller's filter; detection supplies only status and polygon.
        Page page = new Page(pageId, documentPolygon, status, filter);

        // copy to private folder for persistent usage
        try
        {
            // Only an interrupted copy is ignored, and the page is then returned with a picture
            // file that may be missing or incomplete. Other IOExceptions propagate.
            FileUtils.copyFile(originalImageFile, getPictureFile(page));
        } catch (ClosedByInterruptException ignored)
        {
            // interrupt exception caused by exit at operation
        }
        return page;
    }

    /**
     * Maps the scan quality setting to a storage quality: 100 gives 90, 80 gives 70, 50 gives 50,
     * and any other value, such as 30 or 0, gives 30.
     */
    public static int getCompressQuality()
    {
        int value = PictureQualitySettingActivity.Companion.getScanQualityValue();

        switch (value)
        {
            case 100:
                return 90;
            case 80:
                return 70;
            case 50:
                return 50;
            default:
                return 30;
        }
    }
}
