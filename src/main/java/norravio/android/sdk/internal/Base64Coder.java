package norravio.android.sdk.internal;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * Standard Base64 (RFC 4648, with padding, without line breaks).
 */
public final class Base64Coder {

    private Base64Coder() {
    }

    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    /**
     * @return the Base64 text of the whole file
     * @throws IOException when the file cannot be read
     */
    public static String fileToBase64(String path) throws IOException {
        return encode(FileUtils.readFileToByteArray(new File(path)));
    }
}
