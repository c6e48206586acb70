package norravio.android.sdk.api;

/**
 * The Retrofit service of the server's workflow endpoints, which take a Bearer token. No call of
 * it is used by the app yet.
 */
public interface NorravioN8NApi {
}
