package norravio.android.sdk.api;

import io.reactivex.Flowable;

import norravio.android.sdk.model.Metadata;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Flowable versions of the file transfer calls. Through ApiManager this service is cached
 * separately from NorravioApi.
 */
public interface NorravioFileApi {

    /**
     * 下载文件
     */
    @GET("mcmd/getFile")
    Flowable<ResponseBody> download(@Query("sndId") String sndId, @Query("sndMagic") String sndMagic,
                                    @Query("path") String path, @Query("version") String version);

    /**
     * The leading slash resolves against the host root, while the download path above stays
     * relative to the base URL.
     */
    @POST("/mcmd/uploadFile")
    Flowable<Metadata> uploadFile(@Query("sndId") String sndId, @Query("sndMagic") String sndMagic,
                                  @Query("path") String path, @Body RequestBody file);
}
