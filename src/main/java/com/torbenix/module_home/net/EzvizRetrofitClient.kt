/*
 * Holds one lazily created Retrofit for baseHost plus "api/" and hands out its EzvizApiService
 * proxy through the companion.
 */
package com.torbenix.module_home.net

import com.torbenix.module_ezviz.net.EzvizApiService
import pers.dpal.common.net.RetrofitClient
import retrofit2.Retrofit

/**
 * retrofit
 */
class EzvizRetrofitClient : RetrofitClient() {
    /**
     * Declared before retrofit so that it is already set when that initializer reads it.
     */
    val BASEURL = "api/"

    val retrofit: Retrofit =
        retrofitBuilder.baseUrl(baseHost + BASEURL).build()

    val apiService: EzvizApiService = retrofit.create(EzvizApiService::class.java)

    companion object {
        val INSTANCE by lazy { EzvizRetrofitClient() }

        val apiService get() = INSTANCE.apiService
    }

}
