/*
 * Turns stored document file names and paths into text for display. getDisplayName strips the
 * extension. If the rest matches a pattern, it is parsed with the document-name date format and
 * formatted again with the display format; otherwise it is returned as is. getDocSize scales a
 * file's byte length into the largest fitting unit of 1024 and formats it.
 */
package norravio.android.scanner.util;

import android.content.Context;

import java.io.File;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import norravio.android.scanner.R;
import norravio.android.scanner.ui.GlideApp;
import norravio.android.sdk.exception.FatalException;

public class DSDocumentResultUtils {

  private static final String label = GlideApp.J("");

  /**
   * Only the last dot counts: "scan.v2.jpg" becomes "scan.v2", a name with no dot is returned
   * unchanged, and ".jpg" becomes "".
   */
  private static String stripExtension(String filename) {
    int dotIndex = filename.lastIndexOf('.');
    if (dotIndex == -1) {
      return filename;
    }
    return filename.substring(0, dotIndex);
  }

  public static String getDisplayName(Context context, String filename) {
    String name = stripExtension(filename);
    if (name.matches(ContextUtils.decodeString(""))) {
      // If the pattern and the name format disagree, parsing fails, and the ParseException is
      // wrapped in a FatalException rather than being recovered from.
      try {
        String fmt = context.getString(R.string.common_document_name_format);
        SimpleDateFormat sdf = new SimpleDateFormat(fmt, Locale.getDefault());
        Date date = sdf.parse(name);
        fmt = context.getString(R.string.common_document_display_name_format);
        sdf = new SimpleDateFormat(fmt, Locale.getDefault());
        return sdf.format(date);
      } catch (ParseException e) {
        throw new FatalException(e);
      }
    } else {
      return name;
    }
  }

  /**
   * A null path gives an empty string; for a missing file, File.length returns 0, so it shows as
   * zero in the smallest unit.
   */
  public static String getDocSize(String docPath) {
    if (docPath == null) {
      return ("");
    }
    File file =  new File(docPath);
    long size = file.length();
    long kb = 1024;
    long mb = kb * 1024;
    long gb = mb * 1024;
    DecimalFormat decimalFormat = new DecimalFormat(ContextUtils.decodeString(""));
    if (size < kb) {
      return new StringBuilder().insert(0, (decimalFormat.format((double) size))).append(GlideApp.J("")).toString();
    }else if (size < mb) {
      return new StringBuilder().insert(0, ((decimalFormat.format((double) size / kb)))).append(ContextUtils.decodeString("")).toString();
    }else if (size < gb) {
      return new StringBuilder().insert(0, ((decimalFormat.format((double) size / mb)))).append(GlideApp.J("")).toString();
    }else {
      return new StringBuilder().insert(0, ((decimalFormat.format((double) size / gb)))).append(ContextUtils.decodeString("")).toString();
    }


  }

}
