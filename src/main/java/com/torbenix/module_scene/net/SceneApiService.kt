/*
 * Declares the Retrofit suspend calls for local scenes, automations, groups and the per-group
 * quick-dimming settings, each wrapped in a BaseResponse. Relative paths are appended to the base
 * URL built by SceneRetrofitClient. Paths with a leading slash resolve from the host root instead,
 * which is why they spell out api themselves. Read and delete calls pass ids in the query string.
 * Create and modify calls for scenes and automations send the whole entity as a JSON body, while
 * group commands mostly use form fields or query parameters.
 */
package com.torbenix.module_scene.net

import com.torbenix.module_device.entity.DelayedGroupBean
import com.torbenix.module_device.entity.GroupParamBean
import com.torbenix.service_scene.db.entity.AutoScene
import com.torbenix.service_scene.db.entity.Group
import com.torbenix.service_scene.db.entity.GroupQuickRelationBean
import com.torbenix.service_scene.db.entity.Scene

import pers.dpal.common.net.BaseResponse

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface SceneApiService {
    /*场景接口*/
    @GET("localScene/list")
    suspend fun fetchScenes(
        @Query("homeId") homeId: String
    ): BaseResponse<List<Scene>>

    /**
     * Sends the whole Scene as the JSON body and receives the saved Scene back.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("localScene/add")
    suspend fun addScene(
        @Body scene: Scene
    ): BaseResponse<Scene>

    /**
     * The id goes in the query string, not the path; the Boolean reports the outcome.
     */
    @DELETE("localScene/delete")
    suspend fun deleteScene(@Query("id") id: String): BaseResponse<Boolean>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @PUT("localScene/modify")
    suspend fun modifyScene(
        @Body scene: Scene
    ): BaseResponse<Scene>

    /**
     * All three values travel as query parameters on a PUT with no body.
     */
    @PUT("show/scene/deal")
    suspend fun setCommonScene(
        @Query("sceneId") sceneId: String,
        @Query("sceneType") sceneType: Int,
        @Query("dealType") dealType: String
    ): BaseResponse<Scene>

    /*自动化接口*/
    @GET("automate/list")
    suspend fun fetchAutoScenes(
        @Query("homeId") homeId: String,
        @Query("token") token: String
    ): BaseResponse<List<AutoScene>>

    /**
     * Same JSON-body pattern as addScene, but for an AutoScene.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("automate/add")
    suspend fun addAuto(
        @Body autoScene: AutoScene
    ): BaseResponse<AutoScene>

    @DELETE("automate/delete")
    suspend fun deleteAuto(@Query("id") id: String): BaseResponse<Boolean>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @PUT("automate/modify")
    suspend fun modifyAuto(
        @Body autoScene: AutoScene
    ): BaseResponse<AutoScene>

    /**
     * The id is substituted into the path, and the POST carries no body.
     */
    @POST("automate/remote/{id}")
    suspend fun executeAuto(
        @Path("id") id: String
    ): BaseResponse<Boolean>

    /*组接口*/
    @GET("group/list")
    suspend fun GroupScenes(
        @Query("homeId") homeId: String
    ): BaseResponse<List<Group>>

    @DELETE("group/del/group")
    suspend fun deleteGroup(@Query("groupId") id: String): BaseResponse<Boolean>

    /**
     * Although it declares a JSON content type, homeId, name and type are all sent in the query
     * string and no body is attached.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("group/add")
    suspend fun addGroup(
        @Query("homeId") homeId: String,
        @Query("name") name: String,
        @Query("type") type: String
    ): BaseResponse<Group>

    /**
     * Like addGroup, every value, including the action, goes in the query string.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @PUT("group/update")
    suspend fun modifyGroup(
        @Query("action") action: String,
        @Query("name") name: String,
        @Query("id") id: String,
        @Query("type") type: String
    ): BaseResponse<Group>

    @FormUrlEncoded
    @POST("group/group/control")
    suspend fun cmdGroup(
        @Field("groupId") groupId: String,
        @Field("mode") mode: String,
        @Field("brightness") brightness: Int,
        @Field("colorTemperature") colorTemperature: Int,
        @Field("delayTime") delayTime: Int,
        @FieldMap map: Map<String, @JvmSuppressWildcards Any>
    ): BaseResponse<Boolean>

    /**
     * Binds one device to one group, sending the three values as form fields.
     */
    @FormUrlEncoded
    @POST("group/device/set")
    suspend fun cmdAddGroup(
        @Field("deviceId") deviceId: String,
        @Field("groupId") groupId: String,
        @Field("type") type: String
    ): BaseResponse<Boolean>

    /**
     * Shares its endpoint with CmdGroupControlClose. This variant also sends modeIndex, and that
     * absolute path bypasses the api/ base segment.
     */
    @FormUrlEncoded
    @POST("/api/group/group/control")
    suspend fun CmdGroupControl(
        @Field("groupId") groupId: String,
        @Field("mode") mode: String,
        @Field("modeIndex") modeIndex: Int,
        @Field("duration") duration: Int
    ): BaseResponse<String>


    //带duration的关闭群组的参数
    @FormUrlEncoded
    @POST("/api/group/group/control")
    suspend fun CmdGroupControlClose(
        @Field("groupId") groupId: String,
        @Field("mode") mode: String,
        @Field("duration") duration: Int
    ): BaseResponse<String>

    /**
     * Passes an arbitrary set of string form fields to the generic command endpoint.
     */
    @FormUrlEncoded
    @POST("command/cmdDeal")
    suspend fun cmdDeal(
        @FieldMap map: Map<String, String>
    ): BaseResponse<String>

    /**
     * Same control path with a trailing new segment, taking a GroupParamBean as a JSON body
     * instead of form fields.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/api/group/group/control/new")
    suspend fun CmdGroupDeal(
        @Body groupParamBean: GroupParamBean
    ): BaseResponse<String>


    /**
     * Shares its endpoint with personalityGroup but also sends duration and id, all as query
     * parameters.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("group/personality/set")
    suspend fun ModifyGroup(
        @Query("groupId") groupId: String,//组id
        @Query("name") name: String,
        @Query("brightness") brightness: Int,
        @Query("colorTemperature") colorTemperature: Int,//色温
        @Query("duration") duration: Int,
        @Query("id") id: String,//快捷调光id
    ): BaseResponse<GroupQuickRelationBean>

    //快捷调光的组中绑定的子设备
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("group/personality/set")
    suspend fun personalityGroup(
        @Query("groupId") groupId: String,//组id
        @Query("name") name: String,
        @Query("brightness") brightness: Int,
        @Query("colorTemperature") colorTemperature: Int//色温
    ): BaseResponse<GroupQuickRelationBean>


    //删除快捷调光的中的子设备：
    @DELETE ("group/quick/del")
    /**
     * Removes a quick-dimming entry by its id.
     */
    suspend fun deletePersonalityGroup(@Query("id") id:String):BaseResponse<Boolean>

    @DELETE ("group/del/one/device")
    /**
     * Removes one device from a group using the relation id, not the device id.
     */
    suspend fun deleteGroupDevice(@Query("relationId") relationId:String):BaseResponse<Boolean>

    /**
     * Reads the group's delay settings into a DelayedGroupBean.
     */
    @GET("group/delay/time")
    suspend fun QueryDelayedTime(@Query("groupId") groupId: String): BaseResponse<DelayedGroupBean>

}
