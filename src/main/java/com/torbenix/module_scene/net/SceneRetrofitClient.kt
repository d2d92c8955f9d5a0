/*
 * Builds one Retrofit instance from the inherited builder, using baseHost plus api/, and exposes
 * its SceneApiService proxy. The companion object lazily creates the single shared client.
 */
package com.torbenix.module_scene.net

import pers.dpal.common.net.RetrofitClient

import retrofit2.Retrofit

class SceneRetrofitClient() : RetrofitClient() {
    /**
     * Retrofit requires the base URL to end in a slash.
     */
    val BASEURL = "api/"
    val retrofit:Retrofit = retrofitBuilder
                            .baseUrl(baseHost + BASEURL)
                            .build();
    val apiService: SceneApiService = retrofit.create(SceneApiService::class.java)
    companion object {
        // The default lazy is synchronized, so concurrent first callers still get one client.
        val INSTANCE by lazy { SceneRetrofitClient() }
        val apiService: SceneApiService
            get() = INSTANCE.apiService
    }

}
