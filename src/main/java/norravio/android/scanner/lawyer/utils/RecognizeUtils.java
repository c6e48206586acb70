/*
 * Turns a picture or PDF chosen by URI into a Summon by running OCR on bitmaps and filling in file
 * details on the result. Image OCR decodes one bitmap and runs OCR once on a worker thread. PDF
 * OCR renders every page up front and then runs OCR on one page at a time until a page gives a
 * usable Summon. The WithLoading variants wrap these with a loading dialog and hand the result
 * back on the main thread. A static helper builds a fixed sample Summon, and another renders a
 * single PDF page for display.
 */
package norravio.android.scanner.lawyer.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import norravio.android.scanner.App;
import norravio.android.scanner.lawyer.model.Summon;
import norravio.android.scanner.lawyer.model.ocr.NorravioSummonResult;
import norravio.android.scanner.lawyer.utils.ocr.BaiduOcrManager;
import norravio.android.scanner.lawyer.utils.ocr.http.ICallBack;
import norravio.android.scanner.service.CreateDocumentEvent;
import norravio.android.scanner.util.BitmapUtil;
import norravio.androidx.common.utils.GsonUtils;

public class RecognizeUtils {
    /**
     * Marked volatile so the double-checked locking in get() never hands out a half-built instance
     * to another thread.
     */
    private static volatile RecognizeUtils instance;

    /**
     * Creates the shared instance lazily; the second null check inside the lock stops two threads
     * that both saw null from each creating one.
     */
    public static RecognizeUtils get() {
        if (instance == null) {
            synchronized (RecognizeUtils.class) {
                if (instance == null) {
                    instance = new RecognizeUtils();
                }
            }
        }
        return instance;
    }

    public void beginImageOCRWithLoading(
        Activity activity,
        Uri fileUri,
        ICallBack<Summon> callBack
    ) {
        CommonUtils.showLoading(activity);
        // beginImageOCR calls back on a worker thread on success, so the result is moved to the
        // main thread before the dialog is dismissed and the caller is told.
        beginImageOCR(fileUri, (summon, e) -> ThreadUtils.postMain(() -> {
            CommonUtils.dismissLoading();
            callBack.onResult(summon, e);
        }));
    }

    /**
     * Opens the descriptor on the calling thread, so a failure there calls back at once on that
     * thread with the exception. Otherwise decoding, rotation by the image's recorded degree,
     * scaling and OCR all run on a worker thread, and the callback fires there. A rejected or
     * unparsable result gives (null, null) rather than an exception.
     */
    public void beginImageOCR(Uri fileUri, ICallBack<Summon> callBack) {
        try {
            ParcelFileDescriptor parcelFileDescriptor = App.context.getContentResolver().openFileDescriptor(fileUri, CreateDocumentEvent.decode(""));
            ThreadUtils.execute(() -> {
                Bitmap bitmap = CommonUtils.scaleBitmap(
                    CommonUtils.rotateImageView(
                        CommonUtils.readPictureDegree(fileUri),
                        BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor())
                    )
                );
                // The bitmap is only needed as OCR input, so it is recycled as soon as the JSON
                // text comes back.
                String json = BaiduOcrManager.beginImageOcr(bitmap);
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                // A null parse result or a result code other than the expected one is treated as
                // "nothing recognized", not as an error.
                NorravioSummonResult result = GsonUtils.fromJson(json, NorravioSummonResult.class);
                // check res
                if (result == null || !result.code.equals(CreateDocumentEvent.decode(""))) {
                    callBack.onResult(null, null);
                    return;
                }
                // parse
                Summon summon = BaiduOcrManager.get().computeSummon(result.payload);
                if (summon == null) {
                    callBack.onResult(null, null);
                    return;
                }
                // The id is the md5 of the URI with its first matching prefix removed, so the same
                // file always maps to the same uuid.
                String uuid = fileUri.toString().replaceFirst(BitmapUtil.decodeString(""), "");
                summon.fileType = CreateDocumentEvent.decode("");
                summon.localPath = fileUri.toString();
                summon.uuid = CommonUtils.md5(uuid);
                callBack.onResult(summon, null);
            });
        } catch (Exception e) {
            e.printStackTrace();
            callBack.onResult(null, e);
        }
    }

    /**
     * Builds a fixed sample Summon that points at a file under the app's external files directory,
     * with a constant timestamp. The id is the md5 of that local path.
     */
    public static Summon getSummonExample() {
        File parent = new File(App.context.getExternalFilesDir(null), BitmapUtil.decodeString(""));
        File file = new File(parent, CreateDocumentEvent.decode(""));
        Uri uri = Uri.fromFile(file);
        Summon summon = new Summon();
        summon.date = BitmapUtil.decodeString("");
        summon.fileType = CreateDocumentEvent.decode("");
        summon.localPath = uri.toString();
        summon.location = BitmapUtil.decodeString("");
        summon.name = CreateDocumentEvent.decode("");
        summon.num = BitmapUtil.decodeString("");
        summon.uuid = CommonUtils.md5(summon.localPath);
        summon.reason = CreateDocumentEvent.decode("");
        summon.userName = BitmapUtil.decodeString("");
        summon.timestamp = 1660615200000L;
        summon.oldTime = summon.timestamp;
        // buildTitle runs only after every field above is set, so oldTitle and oldTime match the
        // sample's current state.
        summon.oldTitle = summon.buildTitle();
        return summon;
    }

    /**
     * No extra main-thread hop is added here because ocrPdfPages already posts its results to the
     * main thread. The exception paths in beginPdfOCR call back on the caller's thread.
     */
    public void beginPdfOCRWithLoading(
        Activity activity,
        Uri fileUri,
        ICallBack<Summon> callBack
    ) {
        CommonUtils.showLoading(activity);
        beginPdfOCR(fileUri, (summon, e) -> {
            CommonUtils.dismissLoading();
            callBack.onResult(summon, e);
        });
    }

    /**
     * Renders every page into memory on the calling thread before any OCR starts, then hands the
     * list to ocrPdfPages beginning at page 0.
     */
    public void beginPdfOCR(Uri fileUri, ICallBack<Summon> callBack) {
        try {
            ParcelFileDescriptor descriptor = App.context.getContentResolver().openFileDescriptor(fileUri, CreateDocumentEvent.decode(""));
            PdfRenderer renderer = new PdfRenderer(descriptor);
            int pageCount = renderer.getPageCount();
            // For example, a 6-page file is rejected with an exception before any page is
            // rendered.
            if (pageCount > 5) {
                callBack.onResult(null, new Exception(BitmapUtil.decodeString("")));
                return;
            }
            List<Bitmap> bitmapList = new ArrayList<>();
            for (int i = 0; i < pageCount; i++) {
                // Pages are opened one at a time, and renderPage closes each page before the next
                // is opened.
                PdfRenderer.Page page = renderer.openPage(i);
                Bitmap bitmap = renderPage(page);
                bitmapList.add(bitmap);
            }
            // The renderer can be closed here because every page is already held as a bitmap.
            renderer.close();

            // 开始识别
            ocrPdfPages(fileUri, bitmapList, 0, callBack);
        } catch (Exception e) {
            e.printStackTrace();
            callBack.onResult(null, e);
        }
    }

    /**
     * 递归处理PDF页面
     */
    private void ocrPdfPages(
        Uri fileUri,
        List<Bitmap> bitmapList,
        int pageNum,
        ICallBack<Summon> callBack
    ) {
        // Each call runs OCR on one page on a worker thread. If no usable Summon comes back, it
        // calls itself from that thread with pageNum + 1, so pages run strictly in order. The
        // first page whose Summon is available wins, and later pages are skipped. Running past the
        // last page, or an empty list, posts (null, null) to the main thread.
        if (pageNum >= bitmapList.size() || bitmapList.isEmpty()) {
            ThreadUtils.postMain(() -> callBack.onResult(null, null));
            return;
        }

        ThreadUtils.execute(() -> {
            String json = BaiduOcrManager.beginImageOcr(bitmapList.get(pageNum));
            NorravioSummonResult result = GsonUtils.fromJson(json, NorravioSummonResult.class);
            if (result != null) {
                Summon summon = BaiduOcrManager.get().computeSummon(result.payload);
                if (summon != null && summon.available()) {
                    summon.fileType = BitmapUtil.decodeString("");
                    String uuid = fileUri.toString().replaceFirst(CreateDocumentEvent.decode(""), "");
                    summon.localPath = fileUri.toString();
                    // The page number is appended to the file's md5, so each page of one file gets
                    // its own uuid.
                    summon.uuid = String.format(BitmapUtil.decodeString(""), CommonUtils.md5(uuid), pageNum);
                    summon.pageNum = pageNum;
                    ThreadUtils.postMain(() -> callBack.onResult(summon, null));
                    // All page bitmaps are recycled only once a match has been posted.
                    for (Bitmap bitmap : bitmapList) {
                        if (!bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    }
                    return;
                }
            }
            ocrPdfPages(fileUri, bitmapList, pageNum + 1, callBack);
        });
    }

    private Bitmap renderPage(PdfRenderer.Page page) {
        // densityDpi / 72 is integer division done first. At 440 dpi it gives 6, so a
        // 612-point-wide page becomes 3672 pixels wide.
        int width = App.context.getResources().getDisplayMetrics().densityDpi / 72 * page.getWidth();
        int height = App.context.getResources().getDisplayMetrics().densityDpi / 72 * page.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(
            width,
            height,
            Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0f, 0f, null);
        page.render(bitmap, new Rect(0, 0, width, height), null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        // The page is closed here, so callers must not use it after this returns.
        page.close();
        return bitmap;
    }

    /**
     * Renders one page for display. It returns null when pageNum is past the last page, or when
     * opening, rendering or allocating memory fails; a negative pageNum makes openPage throw,
     * which is caught.
     */
    public Bitmap extractPDFBitmap(Uri fileUri, int pageNum) {
        try {
            ParcelFileDescriptor descriptor = App.context.getContentResolver().openFileDescriptor(fileUri, CreateDocumentEvent.decode(""));
            PdfRenderer renderer = new PdfRenderer(descriptor);
            if (pageNum >= renderer.getPageCount()) {
                return null;
            }
            PdfRenderer.Page page = renderer.openPage(pageNum);
            Bitmap bitmap = renderPage(page);
            renderer.close();
            return bitmap;
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
        }
        return null;
    }

    // 从末尾起交替用两个键做异或解码
    public static String xorString(String str) {
        int length = str.length();
        char[] chars = new char[length];
        // Works from the end in pairs. For length 4, indices 3 and 1 are XORed with 0xa and
        // indices 2 and 0 with 0xe. Applying it twice returns the input, and an empty string gives
        // an empty string.
        int index = length - 1;
        while (index >= 0) {
            chars[index] = (char) (str.charAt(index) ^ 0xa);
            int next = index - 1;
            if (next < 0) {
                break;
            }
            chars[next] = (char) (str.charAt(next) ^ 0xe);
            index = next - 1;
        }
        return new String(chars);
    }

}
