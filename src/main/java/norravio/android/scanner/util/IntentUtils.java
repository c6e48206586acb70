/*
 * Builds share and mail intents for files, and moves a fixed set of launch extras from the intent
 * that started an activity onto a following intent. transmitWhenLaunchedByOther moves two string
 * and two long extras through the copy helpers. Each helper deletes the extra from the source
 * after copying, so a second call finds nothing to move. The two validate methods read the same
 * launching intent, and the account check compares one string extra with the username from the
 * user-info repository.
 */
package norravio.android.scanner.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.ArrayList;

import norravio.android.scanner.Injection;
import norravio.android.sdk.util.StringUtils;

import org.apache.commons.io.FilenameUtils;

/**
 * This is the helper class for dealing with Intents. e.g creation, data
 * transmission.
 */
public final class IntentUtils {

    /**
     * make a intent to share single file
     *
     * @param file the file to be shared
     * @return intent
     */
    public static Intent makeShareIntent(File file) {
        // getExtension returns an empty string for a name without a dot; the MIME lookup then
        // gives null and the intent carries no type.
        final String ext = FilenameUtils.getExtension(file.getName());
        final String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        Intent intent = new Intent();
        intent.setAction(L.decodeString(""));
        // Uri.fromFile yields a file: URI built from the file's absolute path.
        intent.putExtra(ContextUtils.decodeString(""), Uri.fromFile(file));
        intent.setType(mime);
        return intent;
    }

    /**
     * Picks the intent by attachment count: none gives a plain intent, one puts a single URI
     * extra, and two or more put a list of URIs. The recipient array is added only for a non-empty
     * address, while subject and body are always put, even when null.
     */
    public static Intent makeSendMailIntent(String address, String subject, String content, File[] file) {
        Intent ret;
        if (file == null || file.length == 0) {
            ret = new Intent(ContextUtils.decodeString(""));
        } else {
            if (file.length == 1) {
                ret = new Intent(L.decodeString(""));
                Uri u = Uri.fromFile(file[0]);
                ret.putExtra(ContextUtils.decodeString(""), u);
            } else {
                ret = new Intent(L.decodeString(""));
                //convert from paths to Android friendly Parcelable Uri's
                ArrayList<Uri> uris = new ArrayList<Uri>();
                for (File element : file) {
                    uris.add(Uri.fromFile(element));
                    ret.putParcelableArrayListExtra(ContextUtils.decodeString(""), uris);
                }
            }
        }
        if (StringUtils.isNotEmpty(address))
            ret.putExtra(L.decodeString(""), new String[]{address});
        ret.putExtra(ContextUtils.decodeString(""), subject);
        ret.putExtra(L.decodeString(""), content);
        ret.setType(ContextUtils.decodeString(""));
        return ret;
    }

    /**
     * Returns without effect when the activity, its intent or the destination is null. Keys absent
     * from the launch intent leave the destination untouched.
     */
    public static void transmitWhenLaunchedByOther(Activity activity, Intent dstIntent) {
        if (activity == null || activity.getIntent() == null) return;
        if (dstIntent == null) return;

        Intent orig = activity.getIntent();
        copyStringExtra(ContextUtils.decodeString(""), orig, dstIntent);
        copyStringExtra(L.decodeString(""), orig, dstIntent);
        copyLongExtra(ContextUtils.decodeString(""), orig, dstIntent);
        copyLongExtra(L.decodeString(""), orig, dstIntent);
    }

    private static void copyStringExtra(
            String key,
            Intent src,
            Intent dst
    ) {
        // Removing the key after copying means the value then lives only on the destination.
        if (!src.hasExtra(key)) return;
        dst.putExtra(key, src.getStringExtra(key));
        src.removeExtra(key);
    }

    private static void copyLongExtra(
            String key,
            Intent src,
            Intent dst
    ) {
        if (!src.hasExtra(key)) return;
        // If the stored value is not a long, getLongExtra yields the 0L default.
        dst.putExtra(key, src.getLongExtra(key, 0L));
        src.removeExtra(key);
    }

    /**
     * True only when every listed key is present; the values themselves are not inspected.
     */
    public static boolean validateLaunchByOther(Activity activity) {
        if (activity == null || activity.getIntent() == null) return false;
        Intent intent = activity.getIntent();
        return intent.hasExtra(L.decodeString("")) &&
                intent.hasExtra(ContextUtils.decodeString("")) &&
                intent.hasExtra(L.decodeString(""));
    }

    /**
     * Checks the account value carried by the launching intent against the logged-in user.
     *
     * @param activity Current working activity
     * @return true if no value is provided or it equals the logged-in username, false otherwise
     */
    public static boolean validateAccountWhenLaunchedByOther(Activity activity) {
        if (activity == null || activity.getIntent() == null) return false;
        Intent intent = activity.getIntent();
        String serialNumber = intent.getStringExtra(ContextUtils.decodeString(""));

        if (TextUtils.isEmpty(serialNumber)) return true;
        // Comparison is case-sensitive, and a null username never equals a non-empty value.
        return serialNumber.equals(Injection.provideUserInfoRepository(activity).getUsername());
    }

    /**
     * Decodes an obfuscated string.
     */
    public static String decodeString(String str) {
        char[] arrChar = new char[str.length()];
        // Walks from the last character toward the first in steps of two, XORing the character at
        // the index with 'S' and the one before it with '0'. The key a character gets depends on
        // its distance from the end: for length 3, index 2 uses 'S', index 1 uses '0' and index 0
        // uses 'S'. Output length equals input length.
        for (int i = arrChar.length - 1; i >= 0; i--) {
            arrChar[i] = (char) (str.charAt(i) ^ 'S');
            if (i - 1 >= 0) {
                arrChar[i - 1] = (char) (str.charAt(i - 1) ^ '0');
                i--;
            }
        }
        return new String(arrChar);
    }
}
