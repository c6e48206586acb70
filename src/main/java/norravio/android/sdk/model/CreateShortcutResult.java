package norravio.android.sdk.model;

/**
 * The answer of createShortcutV1.
 */
public class CreateShortcutResult {

    public CreateShortcutResult() {
    }
}
