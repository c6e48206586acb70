/*
 * Declares the Retrofit HTTP endpoints the SDK calls for login, registration, third-party sign-in,
 * captchas, user and sandbox info, file metadata, download, delete, upload, locking and block
 * storage. Retrofit builds the implementation from these annotations. Methods returning Call are
 * run by the caller with execute or enqueue. Methods returning Flowable or Completable need an
 * RxJava 2 call adapter on the Retrofit instance and send the request when subscribed. Paths
 * starting with a slash resolve against the host root, and the others are appended to the base
 * URL's path.
 */
package norravio.android.sdk.api;

import io.reactivex.Completable;
import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.HashMap;

import norravio.android.sdk.model.CaptchaResponse;
import norravio.android.sdk.model.CreateSandboxInfo;
import norravio.android.sdk.model.CreateShortcutResult;
import norravio.android.sdk.model.DestPathBody;
import norravio.android.sdk.model.FileLockV1;
import norravio.android.sdk.model.FileLockV1Response;
import norravio.android.sdk.model.LoginBody;
import norravio.android.sdk.model.Metadata;
import norravio.android.sdk.model.MetadataList;
import norravio.android.sdk.model.NorravioObject;
import norravio.android.sdk.model.PathInternal;
import norravio.android.sdk.model.RegisterBody;
import norravio.android.sdk.model.RegisterPassCodeBody;
import norravio.android.sdk.model.RegisterPhoneBody;
import norravio.android.sdk.model.Sandbox;
import norravio.android.sdk.model.TencentCaptchaResponse;
import norravio.android.sdk.model.TfSmsBody;
import norravio.android.sdk.model.UserInfo;
import norravio.android.sdk.model.VerifyEmailBody;
import norravio.android.sdk.model.VerifyEmailResponse;
import norravio.android.sdk.model.VerifyResult;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface NorravioApi {
    /**
     * Sends the three arguments as a form-encoded body, and the fixed type query in the path is
     * kept alongside them.
     */
    @FormUrlEncoded
    @POST("3rdpartysso/binding?type=mobile_wx")
    Flowable<VerifyResult> bindWxSso(@Field("username") String username,
            @Field("password") String password,
            @Field("authid") String authid);

    @GET("mcmd/getMetaData?list=false")
    Call<Metadata> getMetadata(@Query("sndId") String sndId,
            @Query("sndMagic") String sndMagic,
            @Query("path") String path,
            @Query("etag") String etag,
            @Query("marker") String marker);

    /**
     * With list=true the response is parsed as a MetadataList, and etag and marker are forwarded
     * exactly as given.
     */
    @GET("mcmd/getMetaData?list=true")
    Call<MetadataList> getMetadataList(@Query("sndId") String sndId,
            @Query("sndMagic") String sndMagic,
            @Query("path") String path,
            @Query("etag") String etag,
            @Query("marker") String marker);

    /**
     * Marked deprecated; mobileLoginV2 sends the same LoginBody to a different path.
     */
    @Deprecated
    @POST("cmd/loginV1")
    Flowable<VerifyResult> loginV1(@Body LoginBody body);

    @POST("mcmd/loginV2")
    Flowable<VerifyResult> mobileLoginV2(@Body LoginBody body);

    /**
     * Completable only signals success or error, so any response body is discarded.
     */
    @POST("/mcmd/sendVerifyRegPhoneMsgV2")
    Completable sendVerifyRegisterPhoneMsg(@Body RegisterPhoneBody registerPhoneBody);

    @POST("/mcmd/verifyRegPhoneV2")
    Completable verifyRegisterPhone(@Body RegisterPassCodeBody registerPhoneBody);

    @POST("/mcmd/signupV2")
    Flowable<VerifyResult> userRegister(@Body RegisterBody registerBody);

    @POST("mcmd/verifyEmailV2")
    Flowable<VerifyEmailResponse> verifyEmailV2(@Body VerifyEmailBody body);

    @GET("3rdpartysso/verify?type=mobile_wx")
    Flowable<VerifyResult> verifyWxSso(@Query("code") String authorizationCode);

    /**
     * Three methods call this same URL. This one and the next are Rx streams, the next adding a
     * start query. userInfoV2Call returns a Call for synchronous or callback use.
     */
    @GET("cmd/getUserInfoV2?hasPreviewOnly=1")
    Flowable<UserInfo> getUserInfoV2();

    @GET("cmd/getUserInfoV2?hasPreviewOnly=1")
    Flowable<UserInfo> getUserInfoV2(@Query("start") int start);

    @GET("cmd/getUserInfoV2?hasPreviewOnly=1")
    Call<UserInfo> userInfoV2Call();

    @GET("cmd/getFallbackCaptchaV1")
    Flowable<CaptchaResponse> getFallbackCaptchaV1();

    @GET("cmd/getSandboxDetailV1")
    Flowable<Sandbox> getSandboxDetailV1(@Query("sndId") String sndId,
            @Query("sndMagic") String sndMagic);

    @GET("/cmd/getMetaDataV2")
    Call<Metadata> getMetadataV2(@Query("sndId") String sndId,
            @Query("sndMagic") String sndMagic,
            @Query("path") String path);

    @POST("cmd/createSandboxV1")
    Flowable<Sandbox> createSandboxV1(@Body CreateSandboxInfo createSandboxInfo);

    /**
     * The user name is sent in the un query parameter.
     */
    @GET("/mcmd/getLoginCaptchaV2")
    Flowable<TencentCaptchaResponse> getLoginTencentCaptchaResponse(@Query("un") String userName);

    @GET("/mcmd/getCaptchaV2")
    Flowable<TencentCaptchaResponse> getTencentCaptchaResponse();

    @GET
    Flowable<ResponseBody> download(@Url String url);

    /**
     * Overload of download that names a file by sandbox, path and version instead of by URL.
     */
    @GET("mcmd/getFile")
    Flowable<ResponseBody> download(@Query("sndId") String sndId,
            @Query("sndMagic") String sndMagic,
            @Query("path") String norravioPath,
            @Query("version") String version);

    /**
     * Flowable<Void> carries no parsed body, so only completion or error is meaningful. The object
     * list is serialized by the configured converter.
     */
    @POST("/mcmd/deleteFileV1")
    Flowable<Void> deleteNorravioFile(@Query("sndId") String sndId,
            @Query("sndMagic") String sndMagic,
            @Body ArrayList<NorravioObject> action);

    @POST("/cmd/createShortcutV1")
    Flowable<CreateShortcutResult> createShortcut(@Query("sndId") String sndId,
            @Query("sndMagic") String sndMagic,
            @Body DestPathBody path);

    /**
     * The content is sent as a raw RequestBody, so its media type is whatever the caller set when
     * building it.
     */
    @POST("/mcmd/uploadFile")
    Call<Metadata> uploadFile(@Query("sndId") String sndId,
            @Query("sndMagic") String sndMagic,
            @Query("path") String norravioPath,
            @Body RequestBody file);

    @POST("/cmd/updateFileLockV1")
    Call<FileLockV1Response> updateFileLockV1(@Query("sndId") String sndId,
            @Query("sndMagic") String sndMagic,
            @Body FileLockV1 body);

    /**
     * Sends one block's bytes, with the block name in the query.
     */
    @POST("/cmd/storeBlockV1")
    Call<ResponseBody> storeBlock(@Query("name") String blockName, @Body RequestBody body);

    /**
     * The map body is serialized by the configured converter, and its keys and values are passed
     * through unchecked.
     */
    @POST("/cmd/checkBlockV1")
    Call<ResponseBody> checkBlock(@Body HashMap<String, String> nameBase64);

    @POST("/cmd/checkBlockListV1")
    Call<ResponseBody> checkBlockList(@Body HashMap<String, String> nameBase64);

    @POST("/cmd/storeBlockListV1")
    Call<ResponseBody> storeBlockList(@Query("name") String blockName, @Body RequestBody list);

    @POST("/cmd/writeObjectMetaV1")
    Call<ResponseBody> writeObject(@Query("sndId") String sndId,
            @Query("sndMagic") String sndMagic,
            @Body HashMap<String, Object> objectMeta);

    /**
     * Creates the directory described by the PathInternal body and returns its Metadata.
     */
    @POST("/mcmd/mkdir")
    Call<Metadata> mkdir(@Query("sndId") String sndId,
            @Query("sndMagic") String sndMagic,
            @Body PathInternal r);

    @POST("cmd/sendTfSms")
    Completable sendTfSms(@Body TfSmsBody body);
}
