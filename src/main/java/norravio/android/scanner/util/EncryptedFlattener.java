/*
 * Formats each log record for the XLog file printer as one line and, when a cipher exists,
 * encrypts that line and Base64-encodes the bytes. A tag embedded in the message is found by a
 * regular expression, removed from the message text and placed in its own field after the
 * timestamp and short level name. The cipher and date format are built once per instance at
 * construction and reused for every record.
 */
package norravio.android.scanner.util;

import com.elvishew.xlog.LogLevel;
import com.elvishew.xlog.flattener.Flattener2;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import norravio.android.scanner.service.CreateDocumentEvent;
import norravio.android.scanner.service.DeleteDocumentEvent;
import norravio.android.sdk.internal.Base64Coder;

public class EncryptedFlattener implements Flattener2 {

    public static final String TAG_SEPARATOR =
            CreateDocumentEvent.decode("");

    /**
     * Built once from fixed key and IV bytes taken with the platform default charset. Their
     * lengths must suit the algorithm of the transformation. createCipher returns null when
     * Cipher.getInstance fails, and flatten then writes plain text.
     */
    private final Cipher cipher = createCipher(DeleteDocumentEvent.decode("").getBytes(),
            CreateDocumentEvent.decode("").getBytes());
    /**
     * Timestamp pattern for the leading field, formatted with the device's default locale; the
     * same formatter serves every record.
     */
    private final SimpleDateFormat dateFormat =
            new SimpleDateFormat(DeleteDocumentEvent.decode(""), Locale.getDefault());

    /**
     * Builds time, separator, short level name, separator, tag, separator and message, then
     * returns the encrypted Base64 form. It returns the plain line when there is no cipher or
     * encryption throws a block-size or padding error.
     */
    @Override
    public CharSequence flatten(long timeMillis, int level, String tag, String message) {
        // Extract tag
        Matcher matcher = Pattern.compile(DeleteDocumentEvent.decode(""))
                .matcher(message);

        // Stays null when the pattern finds nothing; string concatenation then writes it into the
        // line as the text null.
        String tagArg = null;
        // Only the first match counts, and its first capture group is taken as the tag.
        if (matcher.find()) {
            tagArg = matcher.group(1);
        }

        // Every occurrence of the tag text is removed, not only the matched one, followed by every
        // occurrence of a second fixed marker. An empty tag skips both replacements.
        if (tagArg != null && tagArg.length() > 0) {  // Remove tag from raw message
            message = message.replace(tagArg, "").replace(CreateDocumentEvent.decode(""), "");
        }

        String logMessage = dateFormat.format(new Date(timeMillis)) +
                DeleteDocumentEvent.decode("")
                + LogLevel.getShortLevelName(level)
                + CreateDocumentEvent.decode("") + tagArg
                + DeleteDocumentEvent.decode("")
                + message;
        if (cipher != null) {
            try {
                // doFinal leaves the cipher initialized with the same key and IV, so each record
                // is encrypted on its own and can be decrypted separately. Base64 keeps the bytes
                // printable in a text file.
                return Base64Coder.encode(cipher.doFinal(logMessage.getBytes()));
            } catch (IllegalBlockSizeException | BadPaddingException ignored) {
            }
        }
        return logMessage;
    }

    /**
     * Exceptions from lookup and init are caught and not rethrown; a failed getInstance leaves the
     * result null.
     */
    private Cipher createCipher(byte[] keyArgument, byte[] valArgument) {
        byte[] k = keyArgument;
        IvParameterSpec s = new IvParameterSpec(valArgument);
        SecretKeySpec key = new SecretKeySpec(k, DeleteDocumentEvent.decode(""));
        Cipher c = null;
        try {
            c = Cipher.getInstance(CreateDocumentEvent.decode(""));
            c.init(Cipher.ENCRYPT_MODE, key, s);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException |
                InvalidAlgorithmParameterException | InvalidKeyException ignored) {
        }
        return c;
    }
}
