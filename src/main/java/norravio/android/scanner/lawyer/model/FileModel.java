/*
 * Holds a picked file's display name and Uri, and asks SummonUtils whether a stored Summon record
 * already matches it. Image files are matched by getId, an MD5 of the Uri string with a leading
 * pattern removed. PDF files are matched by SummonUtils.existPdf, which builds its own key from
 * the Uri. computeAddedStatus caches that answer in added.
 */
package norravio.android.scanner.lawyer.model;

import android.net.Uri;

import norravio.android.scanner.lawyer.utils.CommonUtils;
import norravio.android.scanner.lawyer.utils.FileManager;
import norravio.android.scanner.lawyer.utils.SummonUtils;
import norravio.android.scanner.task.ImageCache;
import norravio.android.scanner.util.IntentUtils;

public class FileModel {
    public String name = "";
    public boolean added = false;
    public Uri uri;

    /**
     * Returns an empty string when uri is null. Otherwise replaceFirst removes only the first
     * regex match in the Uri string, and the rest is hashed, so the id is the same whenever that
     * remainder is the same.
     */
    public String getId() {
        if (uri == null) return "";
        return CommonUtils.md5(uri.toString().replaceFirst(ImageCache.decode(""), ""));
    }

    public void computeAddedStatus() {
        added = SummonUtils.get().exist(this);
    }

    public boolean isPdf() {
        // The name is lower-cased first, so the suffix check ignores case.
        return name.toLowerCase().endsWith(IntentUtils.decodeString(""));
    }

    public boolean isImage() {
        return FileManager.get().isImageFile(name);
    }

    // Decodes a string by XOR, walking from the end with two alternating keys
    public static String decodeXor(String s) {
        // With empty input the loop never runs and an empty string is returned. For length 3,
        // index 2 uses the first key, index 1 the second key and index 0 the first key again.
        int length = s.length();
        char[] chars = new char[length];
        int i = length - 1;
        while (i >= 0) {
            char c = s.charAt(i);
            int prev = i - 1;
            chars[i] = (char) (c ^ 0x52);
            if (prev < 0) {
                break;
            }
            i = prev - 1;
            chars[prev] = (char) (s.charAt(prev) ^ 0x16);
        }
        return new String(chars);
    }
}
