/*
 * Keeps the server base address and the auth token, Accept-Language and User-Agent values it is
 * built with. All four are final and are set only by the constructor.
 */
package norravio.android.sdk.download;

/**
 * Holds the server address and the headers the downloads send.
 */
public class NorravioDownloadFileApiImpl implements NorravioDownloadFileApi {

    private final String baseUrl;
    private final String authToken;
    private final String acceptLanguage;
    private final String userAgent;

    public NorravioDownloadFileApiImpl(String baseUrl, String authToken, String acceptLanguage,
                                       String userAgent) {
        this.baseUrl = baseUrl;
        this.authToken = authToken;
        this.acceptLanguage = acceptLanguage;
        this.userAgent = userAgent;
    }
}
