/*
 * Builds one UserApiService proxy with Retrofit from the inherited builder, using baseHost as the
 * base URL, and hands it out through a lazily created singleton.
 */
package com.torbenix.module_user.net

import com.torbenix.module_device.net.UserApiService
import pers.dpal.common.net.RetrofitClient
import retrofit2.Retrofit

class CeRetrofitClient:RetrofitClient() {
    val BASEURL="api/"
    val retrofit: Retrofit = retrofitBuilder.baseUrl(baseHost ).build()

    val apiService: UserApiService = retrofit.create(UserApiService::class.java)



    companion object {
        // Created on the first getApiService call; Kotlin's default lazy is synchronized, so
        // threads share one instance.
        private val INSTANCE: CeRetrofitClient by lazy { CeRetrofitClient() }

        fun getApiService(): UserApiService {
            return INSTANCE.apiService
        }
    }
}
