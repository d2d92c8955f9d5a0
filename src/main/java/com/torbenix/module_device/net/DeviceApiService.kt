/*
 * Declares the HTTP endpoints the device module calls, as a Retrofit interface whose
 * implementation Retrofit builds at runtime. Each suspend method maps one call to one request and
 * suspends until the reply arrives. Arguments travel in one of three ways: as URL query or path
 * values, as form-encoded body fields, or as a JSON body that the configured converter builds from
 * an entity. Every reply is decoded into a BaseResponse wrapping the payload type in the
 * signature. The methods share no state and need no call order, but several pairs hit the same
 * path with different argument shapes or payload types.
 */
package com.torbenix.module_device.net

import com.torbenix.module_device.entity.DelayedDeviceBean
import com.torbenix.module_device.entity.DeviceLogCount
import com.torbenix.module_device.entity.LinkageEntity
import com.torbenix.module_device.entity.LockTimeEntity
import com.torbenix.module_device.entity.TodayElectricEntity
import com.torbenix.module_device.entity.TodayElectricityDate
import com.torbenix.module_device.entity.WiFiDeviceEntity
import com.torbenix.module_device.entity.blbean.InfraredEntity
import com.torbenix.module_device.entity.blbean.JcSwitchEntity
import com.torbenix.module_device.ui.gateway.timetask.GatewayTimedTask
import com.torbenix.module_device.ui.gateway.timetask.timeing.ModifyTimedTask
import com.torbenix.module_device.ui.gateway.timetask.timeing.ModifyTimedTaskEnable
import com.torbenix.module_device.ui.gateway.timetask.timeing.TimedTask
import com.torbenix.service_device.db.entity.CombinedControl
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.db.entity.DeviceDayLog
import com.torbenix.service_device.db.entity.DeviceLog
import com.torbenix.service_device.db.entity.DeviceShortcut
import com.torbenix.service_device.db.entity.Gateway
import com.torbenix.service_device.db.entity.IRCodeBtn
import com.torbenix.service_device.db.entity.ScenePanelButton
import com.torbenix.service_device.db.entity.SmartLockFingerprint
import com.torbenix.service_device.db.entity.TimedTaskReqDTO
import com.torbenix.service_scene.db.entity.Group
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

/**
 * Paths starting with a slash resolve against the host root and discard any path in the base URL,
 * while the others are appended to the base URL's path, so keep each leading slash as written when
 * editing. These are suspend functions that return the body type, so a non-2xx status or a network
 * failure reaches the caller as an exception rather than as a BaseResponse.
 */
interface DeviceApiService {
    /*************** Gateway API ***************/
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("gateway/add")
    suspend fun addGateway(
        @Body gateway: Gateway
    ): BaseResponse<Gateway>

    @FormUrlEncoded
    @POST("gateway/clear")
    suspend fun clearGateway(
        @Field("homeId") homeId: String,
    ): BaseResponse<Boolean>

    /**
     * Posts gatewayId as a form field; fetchZigbeeDevices reaches the same path with a GET and the
     * id in the query string.
     */
    @FormUrlEncoded
    @POST("device/gateway/list")
    suspend fun fetchGatewayDevices(
        @Field("gatewayId") gatewayId: String
    ): BaseResponse<List<Device>>

    /**
     * A DELETE here carries no body, so both ids go in the query string; unbindingGateway removes
     * by gatewayId alone on another path.
     */
    @DELETE("gateway/delete")
    suspend fun deleteGateway(
        @Query("homeId") homeId: String,
        @Query("gatewayId") gatewayId: String
    ): BaseResponse<Boolean>

    @DELETE("gateway/deleteGateway")
    suspend fun unbindingGateway(
        @Query("gatewayId") gatewayId: String
    ): BaseResponse<Boolean>

    /**
     * Kotlin fills the defaults at the call site, and Retrofit drops any query parameter whose
     * value is null. So a call giving only imgUrl, wifiIp and name sends gatewayPush=1 but no
     * gatewayId or zdrwbz, and an explicit null for wifiIp or gatewayPush drops that parameter as
     * well.
     */
    @PUT("gateway/modify")
    suspend fun modifyGateway(
        @Query("gatewayId") gatewayId: String? = null,
        @Query("imgUrl") imgUrl: String,
        @Query("wifiIp") wifiIp: String?,
        @Query("name") name: String,
        @Query("zdrwbz") zdrwbz: String? = null,
        @Query("gatewayPush") gatewayPush: Int? = 1
    ): BaseResponse<Gateway>

    @FormUrlEncoded
    @POST("device/home/list")
    suspend fun fetchHomeDevices(
        @Field("homeId") homeId: String
    ): BaseResponse<List<Device>>
    /*************** Gateway API ***************/


    /*************** Zigbee Device API ***************/
    @GET("/api/password/share/base/message")
    suspend fun fetchDeviceMacPwd(
        @Query("deviceMac") deviceMac: String,
        @Query("type") type: String,
    ): BaseResponse<LockTimeEntity>

    /**
     * The payload is a plain String rather than a decoded entity, so any structure in it has to be
     * parsed after the call.
     */
    @GET("device/get/group/relation")
    suspend fun GroupBindingDevice(
        @Query("deviceId") deviceId: String,
        @Query("homeId") homeId: String,
    ): BaseResponse<String>

    @GET("group/list")
    suspend fun GroupScenes(
        @Query("homeId") homeId: String,
    ): BaseResponse<List<Group>>

    @DELETE("group/del/one/device")
    suspend fun deleteDeviceGroup(
        @Query("relationId") relationId: String,
    ): BaseResponse<Boolean>

    /**
     * Same path as fetchGatewayDevices, but sent as a GET with gatewayId in the query string.
     */
    @GET("device/gateway/list")
    suspend fun fetchZigbeeDevices(
        @Query("gatewayId") gatewayId: String
    ): BaseResponse<List<Device>>

    /**
     * imgUrl, name and pushType are non-null and always sent; roomId defaults to null and is then
     * left out of the query.
     */
    @PUT("device/modify")
    suspend fun modifyDevice(
        @Query("deviceId") deviceId: String,
        @Query("imgUrl") imgUrl: String,
        @Query("name") name: String,
        @Query("pushType") pushType: Int,
        @Query("roomId") roomId: String? = null
    ): BaseResponse<Device>

    /**
     * The whole request is one param query value, passed through unchanged apart from URL
     * encoding.
     */
    @PUT("device/modifyRoomId")
    suspend fun modifyDeviceRoom(
        @Query("param") param: String
    ): BaseResponse<Boolean>

    /**
     * Posts the Device as JSON and decodes a list. addWiFiDevice posts to the same path but
     * decodes a single Device, so the two are not interchangeable.
     */
    @POST("device/add")
    @Headers("Content-Type: application/json;charset=UTF-8")
    suspend fun addZigbeeDevice(
        @Body device: Device
    ): BaseResponse<List<Device>>

    @DELETE("device/delete")
    suspend fun deleteZigbeeDevice(
        @Query("deviceId") deviceId: String
    ): BaseResponse<Boolean>

    /**
     * A null action omits the parameter entirely rather than sending an empty value; the payload
     * is typed Any, so its shape is not checked at compile time.
     */
    @PUT("action/modify")
    suspend fun modifyDeviceAction(
        @Query("deviceId") deviceId: String,
        @Query("action") action: String?
    ): BaseResponse<Any>

    /**
     * Both form fields are non-null, so every call sends deviceProperty and id.
     */
    @FormUrlEncoded
    @POST("device/device/property")
    suspend fun updateDuration(
        @Field("deviceProperty") deviceProperty: String,
        @Field("id") id: String
    ): BaseResponse<String>

    @GET("device/delay/time")
    suspend fun QueryDelayedTime(
        @Query("deviceMac") deviceMac: String,
    ): BaseResponse<DelayedDeviceBean>


    /**
     * Written with the /api prefix spelled out, whereas ClearDeviceGroup targets /clear/all/group
     * at the host root without it; both take deviceId.
     */
    @DELETE("/api/device/clear/all/group")
    suspend fun DeviceClearAllGroup(
        @Query("deviceId") deviceId: String,
    ): BaseResponse<String>

    @DELETE("/clear/all/group")
    suspend fun ClearDeviceGroup(
        @Query("deviceId") deviceId: String,
    ): BaseResponse<String>

    /**
     * Keyed by startDeviceMac, the same key that fetchCombinedControl and deleteCombinedControl
     * send.
     */
    @DELETE("/api/jointControlRelation/clear/relation")
    suspend fun DeviceClearJointControl(
        @Query("startDeviceMac") startDeviceMac: String
    ): BaseResponse<String>

    @GET("/api/device/timedTask/show")
    suspend fun GetTimedTask(
        @Query("zigbeeMac") zigbeeMac: String,
    ): BaseResponse<List<TimedTaskReqDTO>>
    /*************** Zigbee Device API ***************/


    /*************** Smart Device Bound API ***************/
    @FormUrlEncoded
    @POST("fingerprint/add")
    suspend fun addFingerprint(
        @Field("deviceId") deviceId: String,
        @Field("number") number: String,
        @Field("name") name: String,
        @Field("sceneId") sceneId: String
    ): BaseResponse<SmartLockFingerprint>

    /**
     * Sends exactly the same request as deleteFingerprint: a DELETE to fingerprint/delete with the
     * id as a query parameter.
     */
    @DELETE("fingerprint/delete")
    suspend fun deleteDeviceShortcut(
        @Query("id") id: String
    ): BaseResponse<Boolean>

    @DELETE("fingerprint/delete")
    suspend fun deleteFingerprint(
        @Query("id") id: String
    ): BaseResponse<Boolean>

    @GET("fingerprint/list")
    suspend fun fetchFingerprints(
        @Query("deviceId") deviceId: String
    ): BaseResponse<List<SmartLockFingerprint>>

    @GET("shortcut/list")
    suspend fun fetchDeviceShortcuts(
        @Query("deviceId") deviceId: String
    ): BaseResponse<List<DeviceShortcut>>

    /**
     * Unlike addFingerprint, where sceneId is required, here it is nullable, and a null leaves it
     * out of the query while id, number and name are always sent.
     */
    @PUT("fingerprint/modify")
    suspend fun modifyFingerprint(
        @Query("id") id: String,
        @Query("number") number: String,
        @Query("name") name: String,
        @Query("sceneId") sceneId: String?
    ): BaseResponse<SmartLockFingerprint>

    @FormUrlEncoded
    @POST("shortcut/add")
    suspend fun addDeviceShortcut(
        @Field("deviceId") deviceId: String,
        @Field("name") name: String
    ): BaseResponse<DeviceShortcut>
    /*************** Smart Device Bound API ***************/


    /*************** WiFi Device API ***************/
    @GET("device/list")
    suspend fun fetchWifiDevices(
        @Query("homeId") homeId: String
    ): BaseResponse<List<Device>>

    /**
     * type defaults to 2 and roomId to null. Retrofit skips a null form field, so a call using
     * both defaults sends five fields with type=2.
     */
    @FormUrlEncoded
    @POST("wifiDevice/add")
    suspend fun addWifiDevice(
        @Field("name") name: String,
        @Field("imgUrl") imgUrl: String,
        @Field("homeId") homeId: String,
        @Field("wifiMac") wifiMac: String,
        @Field("type") type: Int = 2,
        @Field("roomId") roomId: String? = null
    ): BaseResponse<List<Device>>

    /**
     * Posts an InfraredEntity as JSON to the same root-relative route that CmdDeviceDeal uses with
     * a JcSwitchEntity body.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/api/cmd/device/deal")
    suspend fun CmdInfraredDeviceDeal(
        @Body infraredEntity: InfraredEntity
    ): BaseResponse<String>

    /**
     * Same PUT path as modifyDevice, but every value goes in a JSON body instead of query
     * parameters.
     */
    @PUT("device/modify")
    @Headers("Content-Type: application/json;charset=UTF-8")
    suspend fun modifyWiFiDevice(
        @Body wiFiDeviceEntity: WiFiDeviceEntity
    ): BaseResponse<Device>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("device/add")
    suspend fun addWiFiDevice(
        @Body device: Device
    ): BaseResponse<Device>

    /**
     * The Kotlin parameter deviceId is sent under the query name id; only the annotation value
     * reaches the request.
     */
    @DELETE("device/del")
    suspend fun deleteWifiDevice(
        @Query("id") deviceId: String
    ): BaseResponse<String>

    /**
     * All five query parameters are non-null and required, unlike addlinkageIng, which sends no
     * actions.
     */
    @PUT("/api/linkage/update")
    suspend fun Updatelinkage(
        @Query("endId") endId: String,
        @Query("actions") actions: String,
        @Query("endType") endType: String,
        @Query("id") id: String,
        @Query("mode") mode: String
    ): BaseResponse<Boolean>

    @FormUrlEncoded
    @POST("cmd/close/all")
    suspend fun allcloseDevice(
        @Field("gatewayId") gatewayId: String
    ): BaseResponse<Any>

    /**
     * Each map entry becomes one form field named by its key; cmdDeal takes the same map shape on
     * a different path.
     */
    @FormUrlEncoded
    @POST("command/cmdDealClear")
    suspend fun cmdDealClear(
        @FieldMap map: MutableMap<String,String>
    ): BaseResponse<String>

    @FormUrlEncoded
    @POST("command/cmdDeal")
    suspend fun cmdDeal(
        @FieldMap map: MutableMap<String,String>
    ): BaseResponse<String>

    /**
     * Serializes the JcSwitchEntity as JSON; updatewifi posts form fields to the /update subpath
     * of this route instead.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("device/controller/deal")
    suspend fun cmdWiFiSend(
        @Body jcSwitchEntity: JcSwitchEntity
    ): BaseResponse<String>

    /**
     * cmd goes out as a single form field and is URL-encoded but otherwise unchanged.
     */
    @FormUrlEncoded
    @POST("command/cmdSend")
    suspend fun cmdSend(
        @Field("gatewayMac") gatewayMac: String,
        @Field("cmd") cmd: String
    ): BaseResponse<String>

    /**
     * time is sent as the decimal text of the Long. Note that deviceMac comes before gatewayMac
     * here, the reverse of the relative-path log methods below.
     */
    @GET("/api/message/device/day")
    suspend fun fetchDeviceDaylog(
        @Query("deviceMac") deviceMac: String,
        @Query("gatewayMac") gatewayMac: String,
        @Query("time") time: Long
    ): BaseResponse<List<DeviceDayLog>>

    /**
     * start and end are required Long bounds, each sent as decimal text.
     */
    @GET("message/device/count")
    suspend fun fetchDeviceLogCount(
        @Query("gatewayMac") gatewayMac: String,
        @Query("deviceMac") deviceMac: String,
        @Query("start") start: Long,
        @Query("end") end: Long
    ): BaseResponse<List<DeviceLogCount>>

    /**
     * pageSize defaults to 20, so a call passing only pageNum asks for pages of 20 entries.
     */
    @GET("message/device")
    suspend fun fetchDeviceLogs(
        @Query("gatewayMac") gatewayMac: String,
        @Query("deviceMac") deviceMac: String,
        @Query("start") start: Long,
        @Query("end") end: Long,
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int = 20
    ): BaseResponse<List<DeviceLog>>

    @GET("message/device/today")
    suspend fun fetchDeviceTodayLog(
        @Query("gatewayMac") gatewayMac: String,
        @Query("deviceMac") deviceMac: String,
    ): BaseResponse<List<DeviceLog>>

    /**
     * Root-relative counterpart of fetchDeviceTodayLog's path, but it decodes TodayElectricEntity
     * items instead of DeviceLog.
     */
    @GET("/api/message/device/today")
    suspend fun fetchDevicelog(
        @Query("deviceMac") deviceMac: String,
        @Query("gatewayMac") gatewayMac: String,
    ): BaseResponse<List<TodayElectricEntity>>

    /**
     * Differs from fetchElectricLog only in the leading /api path form; both decode
     * TodayElectricityDate.
     */
    @GET("/api/message/metering")
    suspend fun fetchEnergylog(
        @Query("deviceMac") deviceMac: String,
        @Query("time") time: Long,
    ): BaseResponse<TodayElectricityDate>

    @GET("message/metering")
    suspend fun fetchElectricLog(
        @Query("deviceMac") deviceMac: String,
        @Query("time") time: Long,
    ): BaseResponse<TodayElectricityDate>
    /*************** WiFi Device API ***************/


    /*************** NB Device API ***************/
    @GET("/lock")
    suspend fun addShare(
        @Query("id") id: String): BaseResponse<String>

    /**
     * homeId is substituted into the path segment and URL-encoded by Retrofit rather than sent as
     * a query parameter.
     */
    @GET("nb/meter/nblist/{homeId}")
    suspend fun fetchNBDevices(
        @Path("homeId") homeId: String
    ): BaseResponse<List<Device>>
    /*************** NB Device API ***************/


    /*************** WASU Device API ***************/
    @GET("wasu/get/{homeId}")
    suspend fun fetchWasuDevices(
        @Path("homeId") homeId: String
    ): BaseResponse<List<Device>>
    /*************** WASU Device API ***************/


    /*************** Infrared Device API ***************/
    @GET("infraredDevice/list")
    suspend fun fetchIRDevices(
        @Query("homeId") homeId: String
    ): BaseResponse<List<Device>>

    @GET("gateway/getMac")
    suspend fun getBojinMac(
        @Query("zigbeeMac") zigbeeMac: String
    ): BaseResponse<String>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("infraredDevice/add")
    suspend fun addIRDevice(
        @Body device: Device
    ): BaseResponse<Device>

    /**
     * roomId defaults to null and is then omitted, so a rename alone sends only id and name.
     */
    @PUT("infraredDevice/modify")
    suspend fun modifyIRDevice(
        @Query("id") id: String,
        @Query("name") name: String,
        @Query("roomId") roomId: String? = null
    ): BaseResponse<Device>

    /**
     * groupList is one form field; any list inside it is encoded by the caller before the call.
     */
    @FormUrlEncoded
    @POST("device/set/group")
    suspend fun addDeviceSetGroup(
        @Field("deviceId") deviceId: String,
        @Field("groupList") groupList: String
    ): BaseResponse<Boolean>

    /**
     * A relation is deleted only with both its id and startDeviceMac; the payload comes back as an
     * Int.
     */
    @DELETE("jointControlRelation/delete")
    suspend fun deleteCombinedControl(
        @Query("id") id: String,
        @Query("startDeviceMac") startDeviceMac: String
    ): BaseResponse<Int>

    @DELETE("infraredDevice/delete")
    suspend fun deleteIRDevice(
        @Query("id") deviceId: String
    ): BaseResponse<Any>

    /**
     * The query name is spelled gateWayId with a capital W; it is sent exactly as written, so
     * changing its case changes the parameter name.
     */
    @GET("jointControlRelation/get")
    suspend fun fetchCombinedControl(
        @Query("startDeviceMac") startDeviceMac: String,
        @Query("startDeviceNum") startDeviceNum: String,
        @Query("gateWayId") gateWayId: String
    ): BaseResponse<List<CombinedControl>>

    /**
     * Same lookup as fetchCombinedControl without startDeviceNum, on the get_4030 route.
     */
    @GET("jointControlRelation/get_4030")
    suspend fun fetchMagicCombinedControl(
        @Query("startDeviceMac") startDeviceMac: String,
        @Query("gateWayId") gateWayId: String
    ): BaseResponse<List<CombinedControl>>

    @GET("infraredDevice/button/list")
    suspend fun fetchIRCodeBtns(
        @Query("infraredDeviceId") infraredDeviceId: String
    ): BaseResponse<List<IRCodeBtn>>

    /**
     * orderNumber is sent as text, so any numeric formatting happens before the call.
     */
    @FormUrlEncoded
    @POST("infraredDevice/button/add")
    suspend fun addIRCodeBtn(
        @Field("deviceId") deviceId: String,
        @Field("infraredDeviceId") infraredDeviceId: String,
        @Field("name") name: String,
        @Field("orderNumber") orderNumber: String
    ): BaseResponse<IRCodeBtn>

    @GET("infraredDevice/airDeviceList")
    suspend fun centerAcList(
        @Query("deviceId") deviceId: String
    ): BaseResponse<List<Device>>

    /**
     * The field name CAList is sent with its capitals exactly as written.
     */
    @FormUrlEncoded
    @POST("infraredDevice/addCADeviceList")
    suspend fun addCenterChildAc(
        @Field("homeId") homeId: String,
        @Field("deviceId") deviceId: String,
        @Field("CAList") CAList: String
    ): BaseResponse<Boolean>

    @POST("jointControlRelation/add")
    @Headers("Content-Type: application/json;charset=UTF-8")
    suspend fun addCombinedControl(
        @Body combinedControl: CombinedControl
    ): BaseResponse<CombinedControl>

    /**
     * Shares /api/linkage/add with addlinkageIng; this variant also sends actions and
     * startSwitchState, which that one leaves out of the form.
     */
    @FormUrlEncoded
    @POST("/api/linkage/add")
    suspend fun addlinkageCustomize(
        @Field("endId") endId: String,
        @Field("startDeviceId") startDeviceId: String,
        @Field("actions") actions: String,
        @Field("endType") endType: String,
        @Field("mode") mode: String,
        @Field("startSwitchState") startSwitchState: String
    ): BaseResponse<Boolean>

    @FormUrlEncoded
    @POST("/api/linkage/add")
    suspend fun addlinkageIng(
        @Field("endId") endId: String,
        @Field("startDeviceId") startDeviceId: String,
        @Field("endType") endType: String,
        @Field("mode") mode: String
    ): BaseResponse<Boolean>

    @DELETE("/api/linkage/delete")
    suspend fun deleteDeviceLinkage(
        @Query("id") id: String
    ): BaseResponse<Boolean>

    /**
     * wayNumber is an Int and goes into the form as its decimal text.
     */
    @FormUrlEncoded
    @POST("sceneControllerBinding/add")
    suspend fun bindScenePanelButton(
        @Field("deviceId") deviceId: String,
        @Field("localSceneId") localSceneId: String,
        @Field("sceneSetName") sceneSetName: String,
        @Field("wayNumber") wayNumber: Int
    ): BaseResponse<ScenePanelButton>

    @GET("sceneControllerBinding/list")
    suspend fun fetchScenePanelButtons(
        @Query("deviceId") deviceId: String
    ): BaseResponse<List<ScenePanelButton>>

    @DELETE("sceneControllerBinding/delete")
    suspend fun unbindScenePanelButton(
        @Query("id") id: String
    ): BaseResponse<Boolean>

    @FormUrlEncoded
    @POST("device/controller/deal/update")
    suspend fun updatewifi(
        @Field("deviceId") deviceId: String,
        @Field("randomCode") randomCode: String
    ): BaseResponse<String>

    @POST("/api/cmd/device/deal")
    @Headers("Content-Type:application/json;charset=UTF-8")
    suspend fun CmdDeviceDeal(
        @Body jcSwitchEntity: JcSwitchEntity
    ): BaseResponse<String>

    /**
     * All three filters are non-null, so each lookup must supply a gateway, a start MAC and a
     * product type.
     */
    @GET("/api/linkage/list")
    suspend fun getLinkageList(
        @Query("gatewayId") gatewayId: String,
        @Query("startDeviceMac") startDeviceMac: String,
        @Query("startProductType") startProductType: String
    ): BaseResponse<List<LinkageEntity>>

    @GET("/api/gateway/timed")
    suspend fun getGatewayTimedTask(
        @Query("gatewayId") gatewayId: String
    ): BaseResponse<List<GatewayTimedTask>>

    /**
     * Sets the JSON content type explicitly, while the two PUTs on this route leave the body's
     * content type to the converter.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("/api/gateway/timed")
    suspend fun addGatewayTimedTask(
        @Body timedTask: TimedTask
    ): BaseResponse<Boolean>

    /**
     * Shares the PUT route with ModifyGatewayTimedTaskEnable; the two differ only in body type, so
     * the fields serialized depend on which entity is passed.
     */
    @PUT("/api/gateway/timed")
    suspend fun ModifyGatewayTimedTask(
        @Body modifytimedTask: ModifyTimedTask
    ): BaseResponse<Boolean>

    @PUT("/api/gateway/timed")
    suspend fun ModifyGatewayTimedTaskEnable(
        @Body modifyTimedTaskEnable: ModifyTimedTaskEnable
    ): BaseResponse<Boolean>

    /**
     * Clears by gatewayId, whereas deleteGatewayTimingTask removes a single task by its id; both
     * decode a String payload.
     */
    @DELETE("/api/gateway/timed/clear")
    suspend fun clearGatewayTimedTask(
        @Query("gatewayId") gatewayId: String
    ): BaseResponse<String>

    @DELETE("/api/gateway/timed")
    suspend fun deleteGatewayTimingTask(
        @Query("id") id: String
    ): BaseResponse<String>
    /*************** Infrared Device API ***************/
}
