package norravio.android.sdk.api.upload;

/**
 * Told how far an upload has come.
 */
public interface ProgressCallback {

    /**
     * @param progress percent done, 0 to 100
     */
    void onProgress(int progress);
}
