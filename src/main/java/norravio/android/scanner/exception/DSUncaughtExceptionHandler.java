/*
 * Records a crash report for an uncaught exception and then passes the exception on to the handler
 * it wraps. Each report holds the device model, OS release, current date-time in the default
 * locale format, thread name and stack trace text, and is logged and saved through the repository
 * before delegation.
 */
package norravio.android.scanner.exception;

import android.os.Build;

import java.text.DateFormat;
import java.util.Date;

import norravio.android.scanner.data.CrashReport;
import norravio.android.scanner.data.UserInfoRepository;
import norravio.android.scanner.lawyer.utils.CommonUtils;
import norravio.android.scanner.task.ImageCache;
import norravio.android.scanner.util.L;
import norravio.android.sdk.util.Preconditions;

public class DSUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
    private static final String                    TAG = ImageCache.decode("");
    private              UserInfoRepository        repository;
    private              Thread.UncaughtExceptionHandler handler;


    public DSUncaughtExceptionHandler(UserInfoRepository repository, Thread.UncaughtExceptionHandler handler) {
        // Both collaborators are required, so a null argument is rejected here.
        this.repository = Preconditions.checkNotNull(repository);
        this.handler = Preconditions.checkNotNull(handler);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        CrashReport report = new CrashReport(CommonUtils.decode(""),
                Build.MODEL,
                Build.VERSION.RELEASE,
                DateFormat.getDateTimeInstance().format(new Date()),
                t.getName(),
                L.getStackTraceString(e));
        L.e(ImageCache.decode(""), CommonUtils.decode(""), e);
        repository.saveCrashReport(report);
        // Delegation comes last so the report is saved before control passes to the wrapped
        // handler.
        handler.uncaughtException(t, e);
    }
}
