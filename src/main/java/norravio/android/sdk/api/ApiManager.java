/*
 * Builds and caches one client per service, most of them Retrofit over OkHttp with a shared chain
 * of interceptors that set headers, turn failed responses into ServerException and attach the auth
 * token. Each getNorravio method builds its client lazily with double-checked locking on the
 * class, so the first call's base URL and token stick for every later call until the matching
 * forceRelease method clears the cached field. The N8N client differs only in sending the token
 * with a Bearer prefix, and the download client is built by a separate implementation class rather
 * than Retrofit.
 */
package norravio.android.sdk.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;

import norravio.android.sdk.download.NorravioDownloadFileApi;
import norravio.android.sdk.download.NorravioDownloadFileApiImpl;
import norravio.android.sdk.exception.ServerException;
import norravio.android.sdk.internal.HttpConfig;
import norravio.android.sdk.model.ErrorDetail;
import norravio.android.sdk.util.JsonWrapper;
import norravio.android.sdk.util.NorravioUtils;
import norravio.android.sdk.util.Preconditions;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiManager {

  public static final String AUTH_TOKEN = "auth_token";
  public static final String BASE_URL = "base_url";

  /**
   * volatile so that a client published inside the synchronized block is seen fully built by
   * threads that skip the lock on the outer null check.
   */
  private static volatile NorravioApi sNorravioAPI;
  private static volatile NorravioFileApi sNorravioFileApi;
  private static volatile NorravioN8NApi sNorravioN8NApi;
  private static volatile NorravioDownloadFileApi sNorravioDownloadFileApi;

  /**
   * Overwritten on every createServiceWithBaseUrl call; only the most recent builder is kept.
   */
  private static Retrofit.Builder builder;
  private static <T> T createServiceWithBaseUrl(Class<T> serviceClass, String baseUrl, String authToken) {
    // Application interceptors run in the order added, so headers are set first, the error check
    // wraps everything after it, and the auth header is added last, just before the network;
    // logging at NONE records nothing.
    OkHttpClient.Builder okBuilder =
        new OkHttpClient.Builder()
            .addInterceptor(new HttpLoggingInterceptor()
                .setLevel(HttpLoggingInterceptor.Level.NONE))
            .addInterceptor(new HeadersInterceptor(HttpConfig.getAcceptLanguage(),
                HttpConfig.getUserAgent(), NorravioUtils.getAppUserAgent()))
            .addInterceptor(new ApiErrorInterceptor());

    okBuilder.addInterceptor(new AuthenticationInterceptor(authToken));

    // disableHtmlEscaping keeps characters such as < and = literal in JSON bodies instead of
    // writing them as unicode escapes.
    Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    builder = new Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(okBuilder.build())
        .addConverterFactory(GsonConverterFactory.create(gson))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create());

    Retrofit retrofit = builder.build();
    return retrofit.create(serviceClass);
  }

  /**
   * Plain getters that return null until the matching getNorravio call builds the client, or after
   * a release.
   */
  public static NorravioApi getsNorravioAPI() {
    return sNorravioAPI;
  }

  public static NorravioFileApi getsNorravioFileApi() {
    return sNorravioFileApi;
  }

  public static NorravioDownloadFileApi getsNorravioDownloadFileApi() {
    return sNorravioDownloadFileApi;
  }

  public static NorravioApi getNorravioAPI(String baseUrl, String authToken) {

    // Both arguments are checked on every call, even when a cached client exists and they would be
    // ignored.
    Preconditions.checkNotNull(baseUrl);
    Preconditions.checkNotNull(authToken);

    // The outer check skips the lock once the client exists; the inner one stops two threads that
    // both saw null from building it twice.
    if (sNorravioAPI == null) {
      synchronized (ApiManager.class) {
        if (sNorravioAPI == null) {
          sNorravioAPI = createServiceWithBaseUrl(NorravioApi.class, baseUrl, authToken);
        }
      }
    }

    return sNorravioAPI;
  }

  public static NorravioFileApi getNorravioFileApi(String baseUrl, String authToken) {

    Preconditions.checkNotNull(baseUrl);
    Preconditions.checkNotNull(authToken);

    if (sNorravioFileApi == null) {
      synchronized (ApiManager.class) {
        if (sNorravioFileApi == null) {
          sNorravioFileApi = createServiceWithBaseUrl(NorravioFileApi.class, baseUrl, authToken);
        }
      }
    }

    return sNorravioFileApi;
  }

  public static NorravioDownloadFileApi getNorravioDownloadApi(String baseUrl, String authToken) {

    Preconditions.checkNotNull(baseUrl);
    Preconditions.checkNotNull(authToken);

    if (sNorravioDownloadFileApi == null) {
      synchronized (ApiManager.class) {
        if (sNorravioDownloadFileApi == null) {
          // Built directly from the base URL, token and the two header values, not through
          // createServiceWithBaseUrl.
          sNorravioDownloadFileApi = new NorravioDownloadFileApiImpl(baseUrl, authToken,
              HttpConfig.getAcceptLanguage(), HttpConfig.getUserAgent());
        }
      }
    }
    return sNorravioDownloadFileApi;
  }

  public static NorravioN8NApi getNorravioN8NApi(String baseUrl, String authToken) {

    Preconditions.checkNotNull(baseUrl);
    Preconditions.checkNotNull(authToken);

    if (sNorravioN8NApi == null) {
      synchronized (ApiManager.class) {
        if (sNorravioN8NApi == null) {
          OkHttpClient.Builder okBuilder =
              new OkHttpClient.Builder()
                  .addInterceptor(new HttpLoggingInterceptor()
                      .setLevel(HttpLoggingInterceptor.Level.NONE))
                  .addInterceptor(new HeadersInterceptor(HttpConfig.getAcceptLanguage(),
                      HttpConfig.getUserAgent(), NorravioUtils.getAppUserAgent()))
                  .addInterceptor(new ApiErrorInterceptor());

          okBuilder.addInterceptor(new AuthenticationBearerInterceptor(authToken));

          Gson gson = new GsonBuilder().disableHtmlEscaping().create();

          // A local builder, so building this client leaves the shared static builder untouched.
          Retrofit.Builder notStatic = new Retrofit.Builder()
              .baseUrl(baseUrl)
              .client(okBuilder.build())
              .addConverterFactory(GsonConverterFactory.create(gson))
              .addCallAdapterFactory(RxJava2CallAdapterFactory.create());

          Retrofit retrofit = notStatic.build();
          sNorravioN8NApi = retrofit.create(NorravioN8NApi.class);
        }
      }
    }

    return sNorravioN8NApi;
  }

  /**
   * Only clears the field; the next getNorravioAPI call builds a new client from the arguments it
   * is given.
   */
  public static void forceReleaseNorravioApi() {
    sNorravioAPI = null;
  }

  public static void forceReleaseNorravioUploadFileApi() {
    sNorravioFileApi = null;
  }

  public static void forceReleaseNorravioDownloadFileApi() {
    sNorravioDownloadFileApi = null;
  }

  public static void forceReleaseNorravioN8NApi() {
    sNorravioN8NApi = null;
  }

  /**
   * Clears all four cached clients, so each next getter call rebuilds with the URL and token it is
   * passed.
   */
  public static void forceReleaseApis() {
    forceReleaseNorravioApi();
    forceReleaseNorravioUploadFileApi();
    forceReleaseNorravioDownloadFileApi();
    forceReleaseNorravioN8NApi();
  }

  /**
   * Adds language, user agent and content type headers to every request before passing it on.
   */
  private static class HeadersInterceptor implements Interceptor {

    private String acceptLanguage;
    private String userAgent;
    private String customUserAgent;

    private HeadersInterceptor(String acceptLanguage, String userAgent, String customUserAgent) {
      // Language and user agent go through checkNotNull; customUserAgent may be null and is then
      // skipped.
      this.acceptLanguage = Preconditions.checkNotNull(acceptLanguage);
      this.userAgent = Preconditions.checkNotNull(userAgent);
      this.customUserAgent = customUserAgent;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
      Request originalRequest = chain.request();

      // header replaces an existing value while addHeader appends, so each request carries two
      // Content-Type values; method and body are kept as they were.
      Request.Builder builder = originalRequest.newBuilder()
          .header("Accept-Language", acceptLanguage)
          .header("User-Agent", userAgent)
          .addHeader("Content-Type", "application/json;charset=utf-8")
          .addHeader("Content-Type", "application/octet-stream")
          .method(originalRequest.method(), originalRequest.body());

      if (customUserAgent != null) {
        // Appended, not replaced, so a request then has two User-Agent values.
        builder.addHeader("User-Agent", customUserAgent);
      }

      Request request = builder.build();

      return chain.proceed(request);
    }
  }

  /**
   * Turns any non-2xx response into a thrown ServerException, so callers see failures as errors
   * rather than as responses.
   */
  private static class ApiErrorInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
      Response response = chain.proceed(chain.request());

      if (response.isSuccessful()) {
        return response;
      }

      ResponseBody errorBody = response.body();
      if (errorBody == null) {
        // A missing error body fails with NullPointerException instead of ServerException.
        throw new NullPointerException("Response body is null");
      }

      // string() reads and closes the body; if parsing gives null, a detail is built from the
      // status code, for example "404", and the reason phrase.
      ErrorDetail detail = JsonWrapper.fromJson(errorBody.string(), ErrorDetail.class);

      if (detail == null) {
        detail = new ErrorDetail("" + response.code(), response.message(), "");
      }

      throw new ServerException(detail);
    }
  }

  /**
   * Sets Authorization to the raw token, replacing any value the request already had.
   */
  private static class AuthenticationInterceptor implements Interceptor {

    private String authToken;

    private AuthenticationInterceptor(String authToken) {
      this.authToken = authToken;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
      Request original = chain.request();

      Request.Builder builder = original.newBuilder()
          .header("Authorization", authToken);

      Request request = builder.build();
      return chain.proceed(request);
    }
  }

  private static class AuthenticationBearerInterceptor implements Interceptor {

    private String authToken;

    private AuthenticationBearerInterceptor(String authToken) {
      this.authToken = authToken;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
      Request original = chain.request();

      // The token is sent with a Bearer prefix, so token abc becomes "Bearer abc".
      Request.Builder builder = original.newBuilder()
          .header("Authorization", "Bearer " + authToken);

      Request request = builder.build();
      return chain.proceed(request);
    }
  }
}
