/*
 * Declares the suspend HTTP endpoints for homes, rooms, child accounts and wx sharing.
 * HomeRetrofitClient and QRcodeRetrofitClient each build a proxy from it, so the same relative
 * paths resolve under different base URLs. Each call must run in a coroutine and yields a
 * BaseResponse around its payload. @FormUrlEncoded methods send their @Field values as a form
 * body, while the others put every argument in the query string.
 */
package com.torbenix.module_home.net

import com.torbenix.module_home.bean.ShareHomeBean
import com.torbenix.module_home.bean.SharedAccount
import com.torbenix.service_home.db.entity.Home
import com.torbenix.service_home.db.entity.Room
import pers.dpal.common.net.BaseResponse
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

interface HomeApiService {
    /**
     * Several user ids travel in this one String field, in whatever form the caller builds it.
     */
    @FormUrlEncoded
    @POST("wx/home/deleteExtensionHome")
    suspend fun deleteSharedUsers(
        @Field("homeId") homeId: String,
        @Field("wxUserIdList") wxUserIdList: String
    ): BaseResponse<String>

    @FormUrlEncoded
    @POST("wx/token")
    suspend fun wxtoken(
        @Field("homeId") homeId: String,
        @Field("expire") expire: Long
    ): BaseResponse<String>

    /**
     * The leading slash makes Retrofit resolve the path from the host root, dropping the base
     * URL's own path. With a base of host/api/, this goes to host/wx/share/homeList, while
     * home/list goes to host/api/home/list.
     */
    @GET("/wx/share/homeList")
    suspend fun getSharedUsers(
        @Query("homeId") homeId: String,
        @Query("status") status: Int,
        @Query("pageNo") pageNo: Long,
        @Query("pageSize") pageSize: Long
    ): BaseResponse<List<ShareHomeBean>>

    @FormUrlEncoded
    @POST("home/add")
    suspend fun addHome(
        @Field("appUserId") appUserId: String,
        @Field("name") name: String,
        @Field("imgUrl") imgUrl: String
    ): BaseResponse<Home>

    @GET("home/list")
    suspend fun fetchHomes(
        @Query("appUserId") appUserId: String
    ): BaseResponse<List<Home>>

    @DELETE("home/delete")
    suspend fun deleteHome(
        @Query("homeId") homeId: String
    ): BaseResponse<Boolean>

    /**
     * A PUT with no body: all five values, including imgUrl, go in the query string, so the caller
     * supplies each one even when it is unchanged.
     */
    @PUT("home/modify")
    suspend fun modifyHome(
        @Query("homeId") homeId: String,
        @Query("name") name: String,
        @Query("location") location: String,
        @Query("address") address: String,
        @Query("imgUrl") imgUrl: String
    ): BaseResponse<Boolean>

    @FormUrlEncoded
    @POST("room/add")
    suspend fun addRoom(
        @Field("homeId") homeId: String,
        @Field("name") name: String,
        @Field("imgUrl") imgUrl: String
    ): BaseResponse<Room>

    @GET("room/list")
    suspend fun fetchRooms(
        @Query("homeId") homeId: String
    ): BaseResponse<List<Room>>

    @DELETE("room/delete")
    suspend fun deleteRoom(
        @Query("roomId") roomId: String
    ): BaseResponse<Boolean>

    @PUT("room/modify")
    suspend fun modifyRoom(
        @Query("roomId") roomId: String,
        @Query("name") name: String,
        @Query("imgUrl") imgUrl: String
    ): BaseResponse<Boolean>

    @FormUrlEncoded
    @POST("user/addChildUser")
    suspend fun shareOtherAccount(
        @Field("appUserId") appUserId: String,
        @Field("homeId") homeId: String,
        @Field("childAccount") childAccount: String,
        @Field("code") code: String
    ): BaseResponse<Boolean>

    /**
     * Although it only reads a list, this uses a form POST rather than a GET.
     */
    @FormUrlEncoded
    @POST("user/childUserList")
    suspend fun sharedAccountList(@Field("homeId") homeId: String): BaseResponse<List<SharedAccount>>

    @DELETE("user/delChildUser")
    suspend fun cancelShareAccount(
        @Query("homeId") homeId: String, @Query("childAccount") childAccount: String,
        @Query("masterOrSelf") masterOrSelf: Int
    ): BaseResponse<Boolean>

    @FormUrlEncoded
    @POST("wx/modify/remarkName")
    suspend fun modifySharedName(
        @Field("id") id: String,
        @Field("remarkName") remarkName: String
    ): BaseResponse<String>

    /**
     * Also rooted at the host by its leading slash, so the path segment of the base URL is
     * skipped.
     */
    @PUT("/wx/modify/status")
    suspend fun modifySharedUsersStatus(
        @Query("homeId") homeId: String,
        @Query("status") status: Int,
        @Query("wxUserIdList") wxUserIdList: String
    ): BaseResponse<String>

}
