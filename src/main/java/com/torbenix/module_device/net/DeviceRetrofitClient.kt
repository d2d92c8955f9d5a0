/*
 * Builds a Retrofit client whose base URL is the inherited host plus "api/", and exposes its
 * DeviceApiService through a lazily created shared instance.
 */
package com.torbenix.module_device.net

import pers.dpal.common.net.RetrofitClient
import retrofit2.Retrofit

class DeviceRetrofitClient : RetrofitClient() {
    val BASEURL = "api/"
    val retrofit: Retrofit = retrofitBuilder
        .baseUrl(baseHost + BASEURL)
        .build()

    val apiService: DeviceApiService = retrofit.create(DeviceApiService::class.java)

    companion object {
        val INSTANCE: DeviceRetrofitClient by lazy { DeviceRetrofitClient() }
        val apiService get() = INSTANCE.apiService
    }
}
