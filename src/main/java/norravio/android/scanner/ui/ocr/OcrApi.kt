/*
 * Retrofit declaration of two endpoints. One is a token request that sends grant type, client id
 * and secret as query parameters. The other is a business-card OCR call that sends the token as a
 * query parameter and the image as a form field.
 */
package norravio.android.scanner.ui.ocr

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Query
import okhttp3.ResponseBody

interface OcrApi {
    
    @POST("oauth/2.0/token")
    fun getAccessToken(@Query("grant_type") grantType: String?,
                       @Query("client_id") apiKey : String?, @Query("client_secret") secretKey : String?): Call<ResponseBody>
    
    @FormUrlEncoded
    @POST("rest/2.0/ocr/v1/business_card")
    fun businessCardOcr(@Query("access_token") accessToken : String, @Field("image") image: String): Call<ResponseBody>
    companion object {
        const val GRANT_TYPE = "client_credentials"
        const val API_KEY = ""
        const val SECRET_KEY = ""
        const val TOKEN_DATA_KEY = "token_data"
    }
}
