/*
 * Builds a Retrofit client whose base URL is the inherited host plus "wifi/", and exposes a
 * DeviceApiService through a lazily created shared instance.
 */
package com.torbenix.module_device.net

import pers.dpal.common.net.RetrofitClient
import retrofit2.Retrofit

class WiFiRetrofitClient : RetrofitClient() {
    val BASEURL = "wifi/"
    val retrofit: Retrofit = retrofitBuilder
        .baseUrl(baseHost + BASEURL)
        .build()

    val apiService: DeviceApiService = retrofit.create(DeviceApiService::class.java)

    companion object {
        val INSTANCE: WiFiRetrofitClient by lazy { WiFiRetrofitClient() }
        val apiService get() = INSTANCE.apiService
    }
}
