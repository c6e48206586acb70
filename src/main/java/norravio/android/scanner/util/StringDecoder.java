package norravio.android.scanner.util;

/**
 * Decoder for the hidden strings of {@link GalleroLicenseHelper}.
 */
final class StringDecoder {

    private StringDecoder() {
    }

    static String decode(String s) {
        return s;
    }
}
