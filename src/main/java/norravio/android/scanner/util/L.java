package norravio.android.scanner.util;

import android.util.Log;

import com.elvishew.xlog.LogConfiguration;
import com.elvishew.xlog.XLog;
import com.elvishew.xlog.printer.Printer;
import com.elvishew.xlog.printer.file.FilePrinter;
import com.elvishew.xlog.printer.file.backup.NeverBackupStrategy;
import com.elvishew.xlog.printer.file.clean.FileLastModifiedCleanStrategy;
import com.elvishew.xlog.printer.file.naming.DateFileNameGenerator;

import norravio.android.scanner.service.CreateDocumentEvent;

public class L
{

    public static void init()
    {
        XLog.init(
                // Init XLog
                new LogConfiguration.Builder()
                        .logLevel(Integer.MIN_VALUE) // log every level
                        .tag(CreateDocumentEvent.decode(""))
                        .enableThreadInfo()
                        .enableStackTrace(2)
                        .enableBorder()
                        .build(),
                new Printer[]{
                        new FilePrinter  // Initialize XLog file printer
                                .Builder(DirectoryUtils.getAppLogPath())
                                .fileNameGenerator(new DateFileNameGenerator())
                                .backupStrategy(new NeverBackupStrategy())
                                .cleanStrategy(new FileLastModifiedCleanStrategy(10800000L))
                                .flattener(new EncryptedFlattener())
                                .build()
                }
        );
    }

    public static void d(String tag, String msg)
    {
        XLog.d(formatMessage(tag, msg));
    }

    public static void e(String tag, String msg)
    {
        XLog.e(formatMessage(tag, msg));
    }

    public static void e(String tag, String msg, Throwable throwable)
    {
        XLog.e(formatMessage(tag, msg), throwable);
    }

    public static void i(String tag, String msg)
    {
        XLog.i(formatMessage(tag, msg));
    }

    public static void w(String tag, String msg)
    {
        XLog.w(formatMessage(tag, msg));
    }

    public static String getStackTraceString(Throwable tr)
    {
        return Log.getStackTraceString(tr);
    }

    private static String formatMessage(String tag, String msg)
    {
        return DateUtils.decodeString("") + tag
                + CreateDocumentEvent.decode("")
                + msg;
    }

    /**
     * Decodes an obfuscated string.
     */
    public static String decodeString(String str) {
        char[] arrChar = new char[str.length()];
        for (int i = arrChar.length - 1; i >= 0; i--) {
            arrChar[i] = (char) (str.charAt(i) ^ 'v');;
            if (i - 1 >= 0) {
                arrChar[i - 1] = (char) (str.charAt(i - 1) ^ '\u000C');
                i--;
            }
        }
        return new String(arrChar);
    }
}
