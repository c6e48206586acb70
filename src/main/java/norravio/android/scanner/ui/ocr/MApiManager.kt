/*
 * Builds Retrofit service instances for a given base URL and interface, and keeps a single OCR API
 * instance in the companion. create sets up an OkHttp client whose first interceptor adds one
 * header to every request, then attaches Gson conversion and RxJava2 call adapters.
 */
package norravio.android.scanner.ui.ocr

import norravio.android.scanner.ui.dialog.ShareDocumentDialog

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

import norravio.android.scanner.common.DocumentByDateDescComparator
import norravio.android.scanner.ui.settings.UserInfoInternal

class MApiManager<T>(
    private val baseUrl: String,
    private val clazz: Class<T>
) {
    private val retrofitBuilder: Retrofit.Builder = Retrofit.Builder()

    fun create(): T {
        val clientBuilder = OkHttpClient.Builder()
            .addInterceptor {
                val builder = it.request().newBuilder()
                val value = UserInfoInternal.J("")
                builder.header(DocumentByDateDescComparator.decodeString(""), value)
                return@addInterceptor it.proceed(builder.build())
            }.addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE))
        val client = clientBuilder.build()

        val retrofit = retrofitBuilder.baseUrl(baseUrl) // set base url
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
        return retrofit.create<T>(clazz)
    }

    companion object {
        private var ocrApi: OcrApi? = null

        fun getBaiduOcrApi(): OcrApi {
            // The service is built on the first call and reused afterwards, so its base URL is
            // read only once.
            if (ocrApi == null) {
                val m = MApiManager(ShareDocumentDialog.decode(""), OcrApi::class.java)
                ocrApi = m.create()
            }
            return ocrApi!!
        }
    }
}
