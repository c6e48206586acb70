package norravio.android.sdk.download;

/**
 * Downloads files of the cloud drive. No call of it is used by the app yet.
 */
public interface NorravioDownloadFileApi {
}
