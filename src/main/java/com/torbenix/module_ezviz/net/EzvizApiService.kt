/*
 * Declares the Retrofit endpoints the Ezviz module calls, split between two kinds of server.
 * Methods that take a @Url string send form-encoded POSTs to whatever address the caller passes
 * and decode an EzBaseResponse. Methods with a fixed path resolve against the Retrofit base URL
 * and decode the shared BaseResponse. The @Url calls carry an accessToken field, so a token from
 * fetchMasterAccountToken or fetchChildAccountToken has to be obtained before them. All methods
 * suspend, so they run inside a coroutine, and for these body return types Retrofit throws on a
 * non-2xx HTTP status instead of returning.
 */
package com.torbenix.module_ezviz.net

import com.torbenix.module_ezviz.bean.EzChildAccountTokenBean
import com.torbenix.module_ezviz.bean.EzCreateAccountBean
import com.torbenix.module_ezviz.bean.EzDeviceStatusBean
import com.torbenix.module_ezviz.bean.EzPicUrlBean
import com.torbenix.module_ezviz.bean.EzStatusBean
import com.torbenix.module_ezviz.bean.ServiceChildAccountId
import com.torbenix.module_ezviz.db.entity.EzvizCamera
import com.torbenix.module_ezviz.db.entity.EzvizDevice

import pers.dpal.common.net.BaseResponse

import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Tag
import retrofit2.http.Url

/**
 * Retrofit builds the implementation at runtime from these annotations, one HTTP request per
 * method call. Form encoding sends every field as text, so the String enable in the two status
 * setters and the Int isDefence or type travel the same way: enable "1" and isDefence 1 both
 * become "=1" in the body. setEzDeviceDefence, setAlarmSound and setEzDevicePolicy return
 * EzBaseResponse<*>, so callers can read their payload only as an untyped value.
 */
interface EzvizApiService {
    //获取摄像机数据列表
    @FormUrlEncoded
    @POST
    suspend fun fetchCameraList(
        @Url url: String,
        @Field("accessToken") accessToken: String,
        @Field("pageStart") pageStart: Int,
        @Field("pageSize") pageSize: Int
    ): EzBaseResponse<MutableList<EzvizCamera>>

    //获取主账号token
    @GET("ezvizUser/token/get")
    suspend fun fetchMasterAccountToken(): BaseResponse<String>

    //创建萤石云子账号
    @FormUrlEncoded
    @POST
    suspend fun createChildAccount(
        @Url url: String,
        @Field("accessToken") accessToken: String,
        @Field("accountName") accountName: String,
        @Field("password") password: String
    ): EzBaseResponse<EzCreateAccountBean>

    //获取子账号id
    @GET("ezviz/token/get")
    suspend fun fetchChildAccountId(@Query("homeId") homeId: String): BaseResponse<ServiceChildAccountId>

    //保存子账号id
    @GET("ezviz/token/deal")
    suspend fun saveChildAccountId(
        @Query("ezvizId") ezvizId:String,
        @Query("homeId") homeId: String
    ): BaseResponse<EzChildAccountTokenBean>


    //获取子账号accessToken
    @FormUrlEncoded
    @POST
    suspend fun fetchChildAccountToken(
        @Url url: String,
        @Field("accessToken") accessToken: String,
        @Field("accountId") accountId: String
    ): EzBaseResponse<EzChildAccountTokenBean>

    //获取萤石设备列表
    @FormUrlEncoded
    @POST
    suspend fun fetchCameraDeviceList(
        @Url url: String,
        @Field("accessToken") accessToken: String,
        @Field("pageStart") pageStart: Int,
        @Field("pageSize") pageSize: Int
    ): EzBaseResponse<MutableList<EzvizDevice>>

    @FormUrlEncoded
    @POST
    suspend fun offEzvizDeviceVideo(
        @Url url: String,
        @Field("accessToken") accessToken: String,
        @Field("deviceSerial") deviceSerial: String,
        @Field("validateCode") validateCode: String,
        @Tag code: String
    ): EzBaseResponse<String>


    //添加萤石设备
    @FormUrlEncoded
    @POST
    suspend fun addEzvizDevice(
        @Url url: String,
        @Field("accessToken") accessToken: String,
        @Field("deviceSerial") deviceSerial: String,
        @Field("validateCode") validateCode: String
    ): EzBaseResponse<String>


    //删除萤石设备
    @FormUrlEncoded
    @POST
    suspend fun deleteEzvizDevice(
        @Url url: String,
        @Field("accessToken") accessToken: String,
        @Field("deviceSerial") deviceSerial: String
    ): EzBaseResponse<String>

    //获取摄像机快照
    @FormUrlEncoded
    @POST
    suspend fun getEzDeviceCapture(
        @Url url: String,
        @Field("accessToken") accessToken: String,
        @Field("deviceSerial") deviceSerial: String,
        @Field("channelNo") channelNo: Int
    ): EzBaseResponse<EzPicUrlBean>

    //获取设备在线状态
    @FormUrlEncoded
    @POST
    suspend fun getEzDeviceStatus(
        @Url url: String,
        @Field("accessToken") accessToken: String,
        @Field("deviceSerial") deviceSerial: String
    ): EzBaseResponse<EzDeviceStatusBean>


    // 获取设备布撤防状态
    @FormUrlEncoded
    @POST
    suspend fun getEzFullDayStatus(
        @Url url: String,
        @Field("accessToken") accessToken: String,
        @Field("deviceSerial") deviceSerial: String
    ): EzBaseResponse<EzStatusBean>

    //设置设备布撤防状态
    @FormUrlEncoded
    @POST
    suspend fun setEzFullDayStatus(
        @Url url: String,
        @Field("accessToken") accessToken: String,
        @Field("deviceSerial") deviceSerial: String,
        @Field("enable") enable: String
    ): EzBaseResponse<EzStatusBean>

    //获取设备移动侦测状态
    @FormUrlEncoded
    @POST
    suspend fun getEzMobileStatus(
        @Url url: String,
        @Field("accessToken") accessToken: String,
        @Field("deviceSerial") deviceSerial: String
    ): EzBaseResponse<EzStatusBean>

    //设置设备移动侦测状态
    @FormUrlEncoded
    @POST
    suspend fun setEzMobileStatus(
        @Url url: String,
        @Field("accessToken") accessToken: String,
        @Field("deviceSerial") deviceSerial: String,
        @Field("enable") enable: String
    ): EzBaseResponse<EzStatusBean>


    //设置设备布撤防
    @FormUrlEncoded
    @POST
    suspend fun setEzDeviceDefence(
        @Url url: String,
        @Field("accessToken") accessToken: String,
        @Field("deviceSerial") deviceSerial: String,
        @Field("isDefence") isDefence: Int
    ): EzBaseResponse<*>

    //编辑设备名称
    @FormUrlEncoded
    @POST
    suspend fun modifyEzDeviceName(
        @Url url: String,
        @Field("accessToken") accessToken: String,
        @Field("deviceSerial") deviceSerial: String,
        @Field("deviceName") deviceName: String
    ): EzBaseResponse<EzPicUrlBean>

    //设置设备告警音的开关
    @FormUrlEncoded
    @POST
    suspend fun setAlarmSound(
        @Url url: String,
        @Field("accessToken") accessToken: String,
        @Field("deviceSerial") deviceSerial: String,
        @Field("type") type: Int
    ): EzBaseResponse<*>

    //设置子账号设备权限策略
    @FormUrlEncoded
    @POST
    suspend fun setEzDevicePolicy(
        @Url url:String,
        @Field("accessToken") accessToken: String,
        @Field("accountId") accountId:String,
        @Field("statement") statement:String
    ): EzBaseResponse<*>

    //设置设备镜像
    @FormUrlEncoded
    @POST
    suspend fun setEzDeviceFlip(
        @Url url: String,
        @Field("accessToken") accessToken: String,
        @Field("deviceSerial") deviceSerial: String,
        @Field("channelNo") channelNo: Int,
        @Field("command") command: Int
    ): EzBaseResponse<EzStatusBean>

    /**
     * The path has no leading slash, so it is appended to the base URL's path. Because this DELETE
     * sends no body, serialNum travels in the query string, giving
     * viewAuthcode/delCode?serialNum=<serial>.
     */
    @DELETE("viewAuthcode/delCode")
    suspend fun deleteVideoCode(@Query("serialNum") serialNum: String): BaseResponse<String>

    /**
     * Posts serialNum, verificationCode and homeId as one form body to the fixed-path server.
     * Retrofit percent-encodes each value, so characters such as '&' or '=' inside a code cannot
     * split it into extra fields.
     */
    @FormUrlEncoded
    @POST("viewAuthcode/updateCode")
    suspend fun updateVideoCode(@Field("serialNum") serialNum: String,@Field("verificationCode") verificationCode:String,@Field("homeId") homeId:String): BaseResponse<String>

    /**
     * Reads the stored code for one serial through a GET query. The result is decoded with the
     * fixed-path server's BaseResponse wrapper rather than EzBaseResponse, the same as the other
     * viewAuthcode calls.
     */
    @GET("viewAuthcode/getCode")
    suspend fun getVideoCode(@Query("serialNum") serialNum: String): BaseResponse<String>
}
