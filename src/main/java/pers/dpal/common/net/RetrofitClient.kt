/*
 * Builds one OkHttp setup for subclasses: 30-second timeouts, body logging, header injection and a
 * TLS socket factory, plus a Gson and RxJava2 Retrofit builder. The client is built from
 * okHttpBuilder once inside init, so later changes to okHttpBuilder do not reach the client the
 * Retrofit builder already holds.
 */
package pers.dpal.common.net

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

open class RetrofitClient {

    // JVM property gthome.cloud.host points every client at another cloud (a local stand-in for runs and tests)
    protected val baseHost: String = System.getProperty("gthome.cloud.host", "https://api.cloud.example/")

    val okHttpBuilder: OkHttpClient.Builder
    val retrofitBuilder: Retrofit.Builder

    /**
     * This is 30 * 1000 milliseconds, so connect, read and write each time out after 30 seconds.
     */
    private val DEFAULT_TIMEOUT = 30 * 1000L

    init {
        val loggingInterceptor = HttpLoggingInterceptor()
        loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY

        okHttpBuilder = OkHttpClient.Builder()
            //设置连接超时时间
            .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
            .readTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
            //设置写操作超时时间
            .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
            .addInterceptor(loggingInterceptor)
            .addInterceptor(HeaderInterceptor("ORGANIZATION_CODE"))
            .sslSocketFactory(Tls12SocketFactory(TrustManager()), TrustManager())

        retrofitBuilder = Retrofit.Builder().addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(okHttpBuilder.build())
    }


}
