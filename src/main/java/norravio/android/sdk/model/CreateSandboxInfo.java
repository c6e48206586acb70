package norravio.android.sdk.model;

/**
 * The body of createSandboxV1.
 */
public class CreateSandboxInfo {

    public CreateSandboxInfo() {
    }
}
