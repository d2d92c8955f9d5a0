package com.torbenix.module_home.net

import pers.dpal.common.net.RetrofitClient
import retrofit2.Retrofit

/**
 * retrofit
 */
class QRcodeRetrofitClient : RetrofitClient() {
    val BASEURL = "api/"

    val retrofit: Retrofit =
        retrofitBuilder.baseUrl(System.getProperty("gthome.cloud.host", "https://wx.vendor-cloud.example:8067/")).build()

    /**
     * Own host (JVM property gthome.cloud.host overrides it, as for baseHost) that ignores baseHost and BASEURL; relative HomeApiService paths resolve directly
     * under it.
     */
    val apiService: HomeApiService = retrofit.create(HomeApiService::class.java)

    companion object {
        val INSTANCE by lazy { QRcodeRetrofitClient() }

        val apiService get() = INSTANCE.apiService
    }

}
