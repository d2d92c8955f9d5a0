/*
 * Declares the Retrofit endpoints for user accounts, messages, voice assistants and two
 * voice-device integrations. Each suspend call returns the decoded body wrapped in BaseResponse,
 * and getOssToken instead returns a Call that the caller must execute or enqueue. Form methods
 * send @Field values as URL-encoded pairs, JSON methods send an entity as @Body, and the rest put
 * every argument in the query string. Relative paths resolve under whatever base URL the creating
 * Retrofit instance has.
 */
package com.torbenix.module_device.net

import com.torbenix.module_user.entity.AddKuQiEntity
import com.torbenix.module_user.entity.DuerosHotelParam
import com.torbenix.module_user.entity.KuqiBean
import com.torbenix.module_user.entity.MsgBean
import com.torbenix.module_user.entity.UpdateKuQiEntity
import com.torbenix.module_user.entity.VoiceHome
import com.torbenix.module_user.net.oss.OSSBean
import com.torbenix.service_user.db.entity.User
import pers.dpal.common.net.BaseResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

interface UserApiService {

    /**
     * 用户登录
     */
    @FormUrlEncoded
    @POST("user/login")
    suspend fun login(@Field("sourceId") sourceId: String,
                      @Field("sourceType") sourceType: Int,
                      @Field("password") password: String,
                      @Field("account") account: String,
                      @Field("openId") openId: String,
                      @Field("type") type: Int): BaseResponse<User>

    /**
     * 用户注册
     */
    @FormUrlEncoded
    @POST("user/register")
    suspend fun register(@Field("sourceId") sourceId: String,
                         @Field("account") account: String,
                         @Field("password") password: String,
                         @Field("code") code: String,
                         @Field("openId") openId: String,
                         @Field("type") type: Int): BaseResponse<User>

    /**
     * 绑定第三方平台账号
     */
    @PUT("user/bindThreadAccount")
    suspend fun bindOtherPlatformAccount(@Query("openId") openId: String,
                                         @Query("type") type: Int): BaseResponse<Boolean>

    /**
     * 用户注销
     */
    @POST("user/logout")
    suspend fun logout(): BaseResponse<Boolean>

    /**
     * 获取用户短信验证码
     */
    @GET("user/getSmsCode")
    suspend fun getSmsCode(@Query("phoneNumber") phoneNumber: String): BaseResponse<String>

    /**
     * 验证手机号验证码
     */
    @GET("user/ver/code")
    suspend fun verifyCode(@Query("phoneNumber") phoneNumber: String,
                           @Query("code") code: String): BaseResponse<String>

    /**
     * 修改密码
     */
    @FormUrlEncoded
    @PUT("user/resetPassword")
    suspend fun resetPassword(@Field("account") account: String,
                              @Field("password") password: String,
                              @Field("code") code: String): BaseResponse<String>

    /**
     * 更新用户 昵称头像
     */
    @PUT("user/modify")
    suspend fun modifyUser(@Query("appUserId") appUserId: String,
                           @Query("nickName") nickName: String,
                           @Query("imgUrl") imgUrl: String?): BaseResponse<User>

    /**
     * 转交家庭
     */
    @PUT("user/transferHome")
    suspend fun transferHome(@Query("appUserId") userId: String,
                             @Query("homeId") homeId: String,
                             @Query("transferAccount") transferAccount: String,
                             @Query("code") code: String): BaseResponse<Boolean>

    /**
     * 获取阿里云上传token
     */
    @GET("ali/oss/oss_token")
    fun getOssToken(): Call<OSSBean>

    /**
     * 获取消息列表
     */
    @GET("message/user")
    suspend fun messagelist(@Query("messageType") messageType: Int,
                            @Query("pageNum") pageNum: Int,
                            @Query("pageSize") pageSize: Int): BaseResponse<List<MsgBean>>

    /**
     *获取语音助理列表
     */
    @GET("relationSpeaker/getRelationSpeaker")
    suspend fun getAssistants(): BaseResponse<List<VoiceHome>>

    /*更新助手信息*/
    @PUT("relationSpeaker/updateRokidAndAISpeak")
    suspend fun updateAssistants(@Query("voiceType") voiceType: Int,
                                 @Query("selectList") selectList: String,
                                 @Query("noSelectList") noSelectList: String): BaseResponse<Boolean>

    /**
     * The fixed JSON Content-Type becomes the media type of the serialized AddKuQiEntity body, and
     * the result carries the bound KuqiBean.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("voice/kq/api/third_cloud/bind_device")
    suspend fun getBindCoolFlag(@Body coolListInfo: AddKuQiEntity): BaseResponse<KuqiBean>

    /*酷旗  列表*/
    @GET("voice/kq/api/list")
    suspend fun getCoolFlag(): BaseResponse<List<KuqiBean>>

    /*酷旗 同步*/
    @FormUrlEncoded
    @POST("voice/kq/api/update/device")
    suspend fun getSynchronization(@Field("id") id: String): BaseResponse<String>

    /**
     * The leading slash makes this path resolve from the host root, not under the base URL's path
     * like the other endpoints here. The UpdateKuQiEntity body is sent as JSON by PUT.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @PUT("/voice/kq/api/modify/relation/message")
    suspend fun updateKuQi(@Body coolListInfo: UpdateKuQiEntity): BaseResponse<Boolean>

    /**
     * DELETE carries no body, so the record to unbind goes in the "id" query parameter.
     */
    @DELETE("voice/kq/api/third_cloud/unbind_device")
    suspend fun setUnBindCoolFlag(@Query("id") id: String): BaseResponse<String>

    /**
     * Sends a serial number as "sn" and returns the server's Boolean answer about whether that
     * value is unique.
     */
    @GET("voice/kq/api/verify/data/unique")
    suspend fun setVerification(@Query("sn") sn: String): BaseResponse<Boolean>

    /**
     * Annotation order has no effect. The body is posted as JSON, and the saved DuerosHotelParam
     * comes back.
     */
    @POST("voice/dueros/hotel/add")
    @Headers("Content-Type: application/json;charset=UTF-8")
    suspend fun addHotelDueros(@Body hotelParam: DuerosHotelParam): BaseResponse<DuerosHotelParam>

    /**
     * Same JSON body as the add call, sent with PUT to modify an existing entry.
     */
    @PUT("voice/dueros/hotel/modify")
    @Headers("Content-Type: application/json;charset=UTF-8")
    suspend fun modifyHotelDueros(@Body hotelParam: DuerosHotelParam): BaseResponse<DuerosHotelParam>

    /**
     * Returns every hotel entry, taking no paging parameters.
     */
    @GET("voice/dueros/hotel/list")
    suspend fun getHotelDueros(): BaseResponse<List<DuerosHotelParam>>

    /**
     * Removes one entry by the id passed as a query parameter.
     */
    @DELETE("voice/dueros/hotel/del")
    suspend fun delHotelDueros(@Query("id") id: String): BaseResponse<String>
}
