/*
 * Static helpers used across the app: pixel and screen metrics from App.context, asset copying,
 * MD5 hex digests, day arithmetic against local midnight, date formatting and parsing, a loading
 * dialog, bitmap scaling, rotation and Base64 encoding, and a two-key XOR string helper.
 * showLoading and dismissLoading share one weak activity reference, so a dismiss acts on the
 * activity given to the latest show. The bitmap helpers recycle their input whenever they return a
 * different bitmap.
 */
package norravio.android.scanner.lawyer.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.Base64;

import androidx.fragment.app.FragmentActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import norravio.android.sdk.ui.common.ProgressDialogFragment;

import norravio.android.scanner.App;
import norravio.android.scanner.service.DeleteDocumentEvent;
import norravio.android.scanner.util.L;

public class CommonUtils {
    public static int dp2px(Context context, float value) {
        float v = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to nearest: density 2.75 and value 10 give 27.5 +
        // 0.5 = 28.
        return (int) (v * value + 0.5F);
    }

    public static int getScreenWidth() {
        return App.context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return App.context.getResources().getDisplayMetrics().heightPixels;
    }

    public static void finish(Activity a) {
        // A null or already destroyed activity is left alone.
        if (a == null) return;
        if (a.isDestroyed()) {
            return;
        }
        a.finish();
    }

    //拷贝assets中的文件到本地
    public static void copyFromAsset(String src, File output) {

        try {
            InputStream in = App.context.getAssets().open(src);
            FileOutputStream out = new FileOutputStream(output);

            byte[] buffer = new byte[8192];
            int c = in.read(buffer);

            // read returns -1 at end of stream, which ends the loop.
            while (c > 0) {
                out.write(buffer, 0, c);
                c = in.read(buffer);
            }

            out.flush();
            in.close();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure deletes the output so no partial copy is left behind.
            output.delete();
        }
    }

    //拷贝样例文件到本地
    public static void copyExampleFile2Local() {
        File sdcard = new File(App.context.getExternalFilesDir(null), L.decodeString(""));
        if (!sdcard.exists()) sdcard.mkdirs();
        File t = new File(sdcard, DeleteDocumentEvent.decode(""));
        // An existing file is kept, so the copy runs only once per install location.
        if (t.exists()) return;
        copyFromAsset(L.decodeString(""), t);
    }

    /**
     * 86,400,000 ms; every day calculation here uses this fixed length.
     */
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
    // longest side of an image sent to recognition
    private static final int MAX_OCR_SIDE = 2048;
    /**
     * Weak so a shown dialog never keeps its activity alive; set by showLoading, cleared by
     * dismissLoading.
     */
    private static WeakReference<FragmentActivity> loadingActivity;

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Each byte is masked to 0..255 and written as two lowercase hex digits, giving 32
                // characters; any failure yields an empty string.
                sb.append(String.format(Locale.US, "%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static long todayStart() {
        // Local midnight in the default time zone.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    // the time lies after the end of today
    public static boolean isPassedToday(long timestamp) {
        // True from the start of tomorrow onward, so any time today or earlier gives false.
        return timestamp >= todayStart() + DAY_MILLIS;
    }

    // the time lies within today
    public static boolean withinToday(long timestamp) {
        long start = todayStart();
        return timestamp >= start && timestamp < start + DAY_MILLIS;
    }

    // whole days from now to the date (negative when it has gone)
    public static int daysBetweenNow(Date date) {
        // Integer division truncates toward zero: 36 hours ahead gives 1, 36 hours ago gives -1,
        // and anything under a day either way gives 0.
        return (int) ((date.getTime() - System.currentTimeMillis()) / DAY_MILLIS);
    }

    public static String formatHour(long timestamp) {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(timestamp));
    }

    public static String formatYMD_HMS(long timestamp) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(timestamp));
    }

    // reads a date in the form formatYMD_HMS writes
    public static Date parseDate(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(text);
        } catch (ParseException e) {
            e.printStackTrace();
            // Callers get null for text that does not match the pattern.
            return null;
        }
    }

    public static void showLoading(Activity activity) {
        // Other activity types get no dialog and leave the stored reference unchanged.
        if (!(activity instanceof FragmentActivity)) return;
        FragmentActivity fa = (FragmentActivity) activity;
        loadingActivity = new WeakReference<>(fa);
        ProgressDialogFragment.showProgressDialog(fa.getSupportFragmentManager());
    }

    public static void dismissLoading() {
        // Posted to the main thread; clearing the reference first makes a second call a no-op.
        ThreadUtils.postMain(() -> {
            FragmentActivity fa = loadingActivity == null ? null : loadingActivity.get();
            loadingActivity = null;
            if (fa == null || fa.isDestroyed()) return;
            ProgressDialogFragment.dismissProgressDialog(fa.getSupportFragmentManager());
        });
    }

    // shrinks the bitmap so that its longest side is at most MAX_OCR_SIDE
    public static Bitmap scaleBitmap(Bitmap bitmap) {
        int max = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (max <= MAX_OCR_SIDE) return bitmap;
        // Example: 4000x3000 gives scale 0.512 and a 2048x1536 result, keeping the aspect ratio.
        float scale = MAX_OCR_SIDE / (float) max;
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
        // The input is recycled when a new bitmap is returned, so callers must use only the
        // result.
        if (scaled != bitmap) bitmap.recycle();
        return scaled;
    }

    public static Bitmap rotateImageView(int degree, Bitmap bitmap) {
        if (degree == 0) return bitmap;
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // Same rule as scaleBitmap: the input bitmap is invalid once a rotated copy is returned.
        if (rotated != bitmap) bitmap.recycle();
        return rotated;
    }

    // rotation recorded in the image's EXIF data, in degrees
    public static int readPictureDegree(Uri uri) {
        try (InputStream in = App.context.getContentResolver().openInputStream(uri)) {
            if (in == null) return 0;
            int orientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the three pure rotations are mapped; flips, a missing stream, a normal tag or
            // any error give 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        // JPEG at quality 90, encoded as one line with no line breaks.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public static String decode(String s){
        StringBuilder s2 = new StringBuilder();
        int len = s.length();
        char []temp = new char[len];
        // The last character and every second one before it use '9', the others 'u'.
        for(int i=len-1;i>=0;i-=2){
            temp[i] = (char) (s.charAt(i) ^ '9');
            if(i-1>=0){
                temp[i-1] = (char) (s.charAt(i-1) ^ 'u');
            }
        }
        s2.append(temp);
        return s2.toString();
    }
}
