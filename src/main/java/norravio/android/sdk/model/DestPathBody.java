package norravio.android.sdk.model;

/**
 * The body of createShortcutV1.
 */
public class DestPathBody {

    public DestPathBody() {
    }
}
