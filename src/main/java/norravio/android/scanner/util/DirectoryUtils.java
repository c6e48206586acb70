/*
 * Builds paths for the app's log file and log zip file, both placed in the app's external files
 * directory. decodeString turns an encoded character sequence back into text by XOR.
 */
package norravio.android.scanner.util;

import java.io.File;

import norravio.android.scanner.service.CreateDocumentEvent;
import norravio.android.scanner.ui.dialog.AlertDialog;
import norravio.android.sdk.util.NorravioUtils;

public class DirectoryUtils {

  /**
   * Decodes a string obfuscated with two alternating XOR keys, working from the end.
   */
  public static String decodeString(String enc) {
    // Goes backwards in pairs, XORing the last character with 0x19 and the one before it with
    // 0x3e; with an odd length, index 0 also uses 0x19.
    int len = enc.length();
    char[] data = new char[len];
    int x = len - 1;
    while (x >= 0) {
      data[x] = (char) (enc.charAt(x) ^ 0x19);
      if (x - 1 < 0) {
        break;
      }
      data[x - 1] = (char) (enc.charAt(x - 1) ^ 0x3e);
      x -= 2;
    }
    return new String(data);
  }


  public static String getAppLogPath() {
    return new File(getAppFilesDir(), AlertDialog.decodeString("")).getAbsolutePath();
  }

  public static File getAppLogZipFile() {
    String enc = CreateDocumentEvent.decode("");
    return new File(getAppFilesDir(), enc);
  }

  /**
   * getExternalFilesDir may return null when shared storage is unavailable, and File(File, String)
   * then treats the child as a plain relative path.
   */
  private static File getAppFilesDir() {
    return NorravioUtils.getApp().getExternalFilesDir(null);
  }
}
