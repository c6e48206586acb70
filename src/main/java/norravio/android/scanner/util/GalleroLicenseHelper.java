/*
 * Licenses the imaging SDK at startup and reports the outcome through a single listener. init
 * stores the listener and reads a license file from the app's external files directory; non-empty
 * text is applied, and an empty or failing license starts a download. The download writes the
 * response to a file, unpacks it into the same directory, then tries the stored license file
 * followed by a fixed license. Errors go to onDownloadFailed, which schedules another download or
 * tries the fixed license, using retryCount, which each download increments. One shared instance
 * holds the listener, subscription and counter, so init must run before any path that calls the
 * listener.
 */
package norravio.android.scanner.util;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.gallero.sdk.GalleroSDK;
import io.gallero.sdk.GalleroSDKInitializer;

import ir.mahdi.mzip.zip.ZipArchive;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import norravio.android.scanner.Injection;
import norravio.android.scanner.lawyer.model.ocr.ServerSummonsResult;
import norravio.android.sdk.api.NorravioApi;
import norravio.android.sdk.util.NorravioUtils;

import okhttp3.ResponseBody;

public class GalleroLicenseHelper {
    private static final String licenseArchiveName = ServerSummonsResult.decode("");
    private static final String licenseArchivePassword = ServerSummonsResult.decode("");
    private static final String licenseDownloadPath = StringDecoder.decode("");
    private static final String licenseLogTag = StringDecoder.decode("");
    private static final String sdkFileName = ServerSummonsResult.decode("");
    private final String licenseText = StringDecoder.decode("");
    private Context context;
    /**
     * Counts downloadLicense calls; onDownloadFailed compares it with 3 to decide between retrying
     * and giving up.
     */
    private int retryCount;
    private static GalleroLicenseHelper instance;

    /**
     * Holds the latest download so release can dispose it; each new download replaces the previous
     * reference.
     */
    private Disposable subscription;

    private File phylactery;

    private NorravioApi norravioApi;

    private OnLicenseCheckedListener listener;

    private GalleroLicenseHelper() {
        this.context = NorravioUtils.getApp();
        // Both readStoredLicense and the download's success path read the license from this file.
        this.phylactery = new File(this.context.getExternalFilesDir(null),
                ServerSummonsResult.decode(""));
        this.norravioApi = Injection.provideNorravioAPI(this.context);
    }

    /**
     * Creates the instance lazily on first call; every later caller shares its listener,
     * subscription and retry counter.
     */
    public static GalleroLicenseHelper getInstance() {
        if (instance == null) {
            instance = new GalleroLicenseHelper();
        }
        return instance;
    }

    private void applyLicense(String license) {
        initializeSdk(license);
        if (isLicenseValid()) {
            Log.d(ServerSummonsResult.decode(""), StringDecoder.decode(""));
            this.listener.onSuccess();
        } else {
            downloadLicense();
        }
    }

    public static String readText(final File file,
            final boolean b) {
        try {
            final FileInputStream fis = new FileInputStream(file);
            final String string = readStream(
                 fis);
            fis.close();
            if (b) {
                return string;
            }
            // With b false, every occurrence of one decoded string is replaced by the value of a
            // named system property; with b true the text is returned as read.
            return string.replace(ServerSummonsResult.decode(""),
                     System
                            .getProperty(StringDecoder.decode("")));
        } catch (final FileNotFoundException e) {
            e.printStackTrace();
        } catch (final IOException e) {
            e.printStackTrace();
        } catch (final Exception e) {
            e.printStackTrace();
        }
        // Any exception ends in null, which init treats as "no license" through TextUtils.isEmpty.
        return null;
    }

    private static String readStream(
            final InputStream inputStream) throws Exception {
        final BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        final StringBuilder sb = new StringBuilder();
        // readLine returns null at end of stream, and a suffix is added after every line,
        // including the last: two lines "a" and "b" give "a"+S+"b"+S.
        while (true) {
            final String line = bufferedReader.readLine();
            if (line == null) {
                break;
            }
            sb.append(line);
            sb.append(ServerSummonsResult.decode(""));
        }
        bufferedReader.close();
        return sb.toString();
    }

    // Gives up after three download attempts and falls back to a fixed license.
    private void onDownloadFailed(Throwable th) throws Exception {
        // downloadLicense increments retryCount as soon as it starts, so the first failure sees 1
        // and the third sees 3. Failures with counts 1 and 2 each schedule a retry; the third
        // takes this branch.
        int i = this.retryCount;
        if (i >= 3) {
            initializeSdk(StringDecoder.decode(""));
            if (isLicenseValid()) {
                this.listener.onSuccess();
            } else {
                this.listener.onFailed(th);
            }
        } else {
            // The error arrives on the main thread because of observeOn, so this Handler posts the
            // retry to the main looper after 500 ms.
            new Handler().postDelayed(() -> downloadLicense(), 500L);
            String str = "";
            Log.e(ServerSummonsResult.decode(str), new StringBuilder().insert(0, StringDecoder.decode(str)).append(th.getMessage()).toString());
        }
    }

    public static File writeResponseBodyToDisk(ResponseBody body, File file) {
        // Copies in 4096-byte chunks and logs the running total against contentLength, which
        // OkHttp reports as -1 when the length is unknown.
        byte[] buffer = new byte[4096];
        try {
            long totalRead = 0;
            long contentLength = body.contentLength();
            InputStream inputStream = body.byteStream();
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                fileOutputStream.write(buffer, 0, read);
                totalRead += (long) read;
                StringBuilder append = new StringBuilder().insert(0, ServerSummonsResult.decode(""));
                Log.w(StringDecoder.decode(""), append.append(totalRead).append(StringDecoder.decode("")).append(contentLength).toString());
            }
            fileOutputStream.flush();
            inputStream.close();
            fileOutputStream.close();
            return file;
        } catch (IOException ex) {
            ex.printStackTrace();
            return file;
        }
    }

    public void init(OnLicenseCheckedListener onLicenseCheckedListener) {
        this.listener = onLicenseCheckedListener;
        String localLicense = readStoredLicense();
        // isEmpty covers both a missing file (null) and an empty one.
        if (TextUtils.isEmpty(localLicense)) {
            downloadLicense();
        } else {
            applyLicense(localLicense);
        }
    }

    /**
     * Every license attempt passes through here before isLicenseValid; the external files
     * directory is also given to the SDK as its files directory.
     */
    private void initializeSdk(String str) {
        String licenseKey = str;
        new GalleroSDKInitializer()
                .sdkFilesDirectory(NorravioUtils.getApp(),
                        NorravioUtils.getApp().getExternalFilesDir(null))
                .license(NorravioUtils.getApp(), licenseKey).initialize(NorravioUtils.getApp());
    }

    public boolean isLicenseValid() {
        try {
            // Each check builds a new GalleroSDK, and an IllegalStateException is counted as
            // invalid, so callers move on to their next option.
            return new GalleroSDK(this.context).isLicenseValid();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Only the current download is disposed; the listener and retryCount are kept, and nothing
     * happens if no download has started.
     */
    public void release() {
        Disposable disposable = this.subscription;
        if (disposable != null) {
            disposable.dispose();
        }
    }

    public interface OnLicenseCheckedListener {
        void onFailed(Throwable th);

        void onSuccess();
    }

    private String readStoredLicense() {
        if (this.phylactery.exists()) {
            return readText(this.phylactery, false);
        }
        return null;
    }

    // Downloads and unpacks the license archive, then applies the stored license or a fixed one.
    private void downloadLicense() {
        this.subscription = this.norravioApi.download(StringDecoder.decode(""))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .map(body -> writeResponseBodyToDisk(body,
                        new File(this.context.getExternalFilesDir(null), StringDecoder.decode(""))))
                .subscribe(file -> {
                    ZipArchive.unzip(file.getAbsolutePath(), this.context.getExternalFilesDir(null).getPath(),
                            ServerSummonsResult.decode(""));
                    initializeSdk(readText(this.phylactery, false));
                    if (isLicenseValid()) {
                        Log.d(StringDecoder.decode(""),
                                ServerSummonsResult.decode(""));
                        this.listener.onSuccess();
                        return;
                    }
                    initializeSdk(StringDecoder.decode(""));
                    if (isLicenseValid()) {
                        Log.d(ServerSummonsResult.decode(""),
                                StringDecoder.decode(""));
                        this.listener.onSuccess();
                        return;
                    }
                    this.listener.onFailed(new IllegalArgumentException(ServerSummonsResult.decode("")));
                }, this::onDownloadFailed);
        // The count rises when the download is started, before any result arrives, so the failure
        // handler already sees this attempt counted.
        this.retryCount++;
    }
}
