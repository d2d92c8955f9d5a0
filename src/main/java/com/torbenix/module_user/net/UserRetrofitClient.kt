/*
 * Builds one UserApiService proxy with Retrofit from the inherited builder, using baseHost plus
 * api/ as the base URL, shared through a lazy singleton.
 */
package com.torbenix.module_user.net

import com.torbenix.module_device.net.UserApiService
import pers.dpal.common.net.RetrofitClient
import retrofit2.Retrofit

class UserRetrofitClient:RetrofitClient() {
    val BASEURL="api/"
    val retrofit: Retrofit = retrofitBuilder.baseUrl(baseHost +BASEURL).build()

    /**
     * Property initializers run top to bottom, so retrofit is already built when create is called
     * on it.
     */
    val apiService: UserApiService = retrofit.create(UserApiService::class.java)



    companion object {
        private val INSTANCE: UserRetrofitClient by lazy { UserRetrofitClient() }

        fun getApiService(): UserApiService {
            return INSTANCE.apiService
        }
    }
}
