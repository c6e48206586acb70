package norravio.android.sdk.exception;

/**
 * An unchecked error that should never happen on a working device, e.g. a missing hash
 * algorithm or charset.
 */
public class FatalException extends RuntimeException {

    public FatalException(String message) {
        super(message);
    }

    public FatalException(Throwable cause) {
        super(cause);
    }

    public FatalException(String message, Throwable cause) {
        super(message, cause);
    }
}
