/*
 * Builds a single lazily created Retrofit whose base URL is baseHost followed by "api/", and
 * exposes a HomeApiService proxy through the companion's apiService.
 */
package com.torbenix.module_home.net

import pers.dpal.common.net.RetrofitClient
import retrofit2.Retrofit

/**
 * retrofit
 */
class HomeRetrofitClient : RetrofitClient() {
    val BASEURL = "api/"

    val retrofit: Retrofit =
        retrofitBuilder.baseUrl(baseHost + BASEURL).build()

    val apiService: HomeApiService = retrofit.create(HomeApiService::class.java)

    companion object {
        val INSTANCE by lazy { HomeRetrofitClient() }

        val apiService get() = INSTANCE.apiService
    }

}
