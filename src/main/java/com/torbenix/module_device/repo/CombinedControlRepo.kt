/*
 * Repository for combined (joint) control links between devices, backed by a Room DAO for local
 * reads and a Retrofit service for remote calls. Every suspend method switches to Dispatchers.IO,
 * then either calls the API directly or hands off to a helper function or action object that
 * receives this repository or the coroutine scope. Local queries skip the dispatcher switch and
 * return the DAO's Flow. Binding commands are sent through cmdDeal as a string map whose
 * controlParam entry holds a JSON-encoded action description.
 */
package com.torbenix.module_device.repo

import com.torbenix.module_device.net.DeviceRetrofitClient
import com.torbenix.service_device.db.DeviceDatabase
import com.torbenix.service_device.db.entity.CombinedControl
import com.torbenix.service_device.db.entity.Device
import com.example.penn.jz_core.util.DataTypeUtil
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import pers.dpal.common.app.AppHelper
import pers.dpal.common.extension.easyRequest
import pers.dpal.common.net.BaseResponse
import kotlin.LazyThreadSafetyMode

class CombinedControlRepo {

    /**
     * Built once per repository instance from the app context, so every DAO and helper here uses
     * the same database handle.
     */
    internal val db = DeviceDatabase.getInstance(AppHelper.context)

    /**
     * Internal so helpers in this module can write to the same DAO that the local Flow queries
     * read.
     */
    internal val combinedControlDao = db.combinedControlDao()

    val deviceApi = DeviceRetrofitClient.apiService

    /**
     * The action object is invoked with the IO coroutine scope, and its response is returned
     * unchanged.
     */
    suspend fun fetchCombinedControl(deviceMac: String, productType: String, gateWayId: String): BaseResponse<List<CombinedControl>> = withContext(Dispatchers.IO) { FetchCombinedControlAction(this@CombinedControlRepo, deviceMac, productType, gateWayId)(this) }

    /**
     * Only this call and clearAllJointControlConfig run their request inside easyRequest; the
     * other remote methods call the API or helper directly.
     */
    suspend fun fetchMagicCombinedControl(deviceMac: String, gateWayId: String): BaseResponse<List<CombinedControl>> = withContext(Dispatchers.IO) { easyRequest { deviceApi.fetchMagicCombinedControl(deviceMac, gateWayId) } }

    /**
     * Not suspend and not moved to IO: the DAO's Flow is handed back as is, so the collector
     * decides when the query runs.
     */
    fun fetchLocalCombinedControl(startDeviceId: String): Flow<List<CombinedControl>> = combinedControlDao.getCombinedControls(startDeviceId)

    fun fetchLocalCombinedDeviceMacControl(startDeviceMac: String): Flow<List<CombinedControl>> = combinedControlDao.getCombinedByDeviceMacControls(startDeviceMac)

    fun fetchLocalCombinedDeviceMacControlAndDeviceNum(startDeviceMac: String, startDeviceNum: String): Flow<List<CombinedControl>> = combinedControlDao.getCombinedByDeviceMacControlsDeviceNum(startDeviceMac, startDeviceNum)

    fun fetchLocalCombinedDeviceMacControlName(startDeviceMac: String, startDeviceName: String): Flow<List<CombinedControl>> = combinedControlDao.getCombinedByDeviceMacControlsName(startDeviceMac, startDeviceName)

    /**
     * Adding is two steps: the add call runs first, and only if it succeeds is the list for the
     * start device fetched again and stored. Neither call is wrapped in
     * easyRequest, so a failure in either one reaches the caller.
     */
    suspend fun addCombinedControl(combinedControl: CombinedControl): BaseResponse<CombinedControl> = withContext(Dispatchers.IO) {
        val response = deviceApi.addCombinedControl(combinedControl)
        if (response.success) {
            // The product type is the start device number with "04_" in front, so a startDeviceNum
            // of "2" gives "04_2". The refetch result is discarded, and a null startDeviceMac or
            // gateWayId throws here even though the add already succeeded.
            fetchCombinedControl(combinedControl.startDeviceMac!!, "04_" + combinedControl.startDeviceNum, combinedControl.gateWayId!!)
        }
        // The caller always gets the add response, whatever the refetch returned.
        response
    }

    /**
     * Sends an ADD binding command through cmdDeal without easyRequest. The four !! reads throw
     * before any request is made if any of those CombinedControl fields is null.
     */
    suspend fun configCombinedControl(
        gatewayMac: String,
        index: String,
        sourceOd: String,
        combinedControl: CombinedControl
    ): BaseResponse<String> = withContext(Dispatchers.IO) {
        // 制作联控占位关系
        val map = hashMapOf<String, String>()
        map["deviceType"] = "LianKongBangDingPeiZhi"
        map["purpose"] = "CONTROL"
        val actionMap = hashMapOf<String, Any>()
        actionMap["controlType"] = "ADD"
        actionMap["gatewayMac"] = gatewayMac
        actionMap["sourceDeviceMac"] = combinedControl.startDeviceMac!!
        val map2 = hashMapOf<String, String>()
        map2["goalDeviceMac"] = combinedControl.endDeviceMac!!
        map2["sourceWayNumber"] = combinedControl.startDeviceNum!!
        map2["goalWayNumber"] = combinedControl.endDeviceNum!!
        map2["sourceODIndex"] = sourceOd
        map2["index"] = index
        // The nested map becomes a JSON object, giving for example
        // {"controlType":"ADD","gatewayMac":…,"sourceDeviceMac":…,"actions":{"goalDeviceMac":…,"index":…}}.
        actionMap["actions"] = map2
        val toJson = Gson().toJson(actionMap)
        // controlParam carries the action as a JSON string, not as a nested map, because the outer
        // map only holds strings.
        map["controlParam"] = toJson
        deviceApi.cmdDeal(map)
    }

    suspend fun configDeleteCombinedControl(
        gatewayMac: String,
        index: Int,
        sourceOd: String,
        combinedControl: CombinedControl
    ): BaseResponse<String> = withContext(Dispatchers.IO) {
        // Resolves to an overload that takes the IO scope first. Its argument order differs from
        // this method's own, with combinedControl placed before sourceOd.
        configDeleteCombinedControl(this, gatewayMac, index, combinedControl, sourceOd)
    }

    suspend fun clearJointControlConfig(
        sourceDevice: Device,
        sourceOd: String,
        gatewayMac: String
    ): BaseResponse<String> = withContext(Dispatchers.IO) { clearJointControlConfig(this, gatewayMac, sourceDevice, sourceOd) }

    suspend fun clearAllJointControlConfig(
        gatewayMac: String,
        index: Int,
        sourceOd: String,
        combinedControl: CombinedControl
    ): BaseResponse<String> = withContext(Dispatchers.IO) {
        // Builds the same payload shape as configCombinedControl, but with controlType DELETE and
        // the request wrapped in easyRequest.
        easyRequest {
            val map = hashMapOf<String, String>()
            map["deviceType"] = "LianKongBangDingPeiZhi"
            map["purpose"] = "CONTROL"
            val actionMap = hashMapOf<String, Any>()
            actionMap["controlType"] = "DELETE"
            actionMap["gatewayMac"] = gatewayMac
            // The Int index is converted to hex text and sent as indexId at the action level. In
            // the ADD command, index is instead a caller-supplied string inside the actions map.
            actionMap["indexId"] = DataTypeUtil.decimalToHex(index)
            actionMap["sourceDeviceMac"] = combinedControl.startDeviceMac!!
            val map2 = hashMapOf<String, String>()
            map2["goalDeviceMac"] = combinedControl.endDeviceMac!!
            map2["sourceWayNumber"] = combinedControl.startDeviceNum!!
            map2["goalWayNumber"] = combinedControl.endDeviceNum!!
            map2["sourceODIndex"] = sourceOd
            actionMap["actions"] = map2
            val toJson = Gson().toJson(actionMap)
            map["controlParam"] = toJson
            deviceApi.cmdDeal(map)
        }
    }

    suspend fun deleteCombinedControl(combinedControl: CombinedControl): BaseResponse<Int> = withContext(Dispatchers.IO) { DeleteCombinedControlAction(this@CombinedControlRepo, combinedControl)(this) }

    suspend fun deleteAllCombinedControl(
        gatewayMac: String,
        combinedControl: CombinedControl,
        sourceOd: String,
        index: Int
    ): BaseResponse<String> = withContext(Dispatchers.IO) { DeleteAllCombinedControl(this@CombinedControlRepo, gatewayMac, index, combinedControl, sourceOd).run { invoke() } }

    suspend fun configMagicCombinedControl(
        gatewayMac: String,
        sourceDeviceMac: String,
        index: Int,
        sourceWay: String,
        targetDeviceMac: String,
        targetWay: String,
        targetOd: String
    ): BaseResponse<String> = withContext(Dispatchers.IO) { ConfigMagicCombinedControl(this@CombinedControlRepo, gatewayMac, sourceDeviceMac, index, sourceWay, targetDeviceMac, targetWay, targetOd).run { invoke() } }

    suspend fun configCommonJointControl(
        gatewayMac: String,
        sourceDevice: Device,
        targetDevice: Device,
        index: Int,
        sourceWay: Int,
        targetWay: Int,
        targetType: Int,
        sourceType: Int,
        targetMode: Int,
        targetTime: Int
    ): BaseResponse<String> = withContext(Dispatchers.IO) { configCommonJointControl(this, targetDevice, gatewayMac, sourceDevice, index, sourceWay, targetWay, targetType, sourceType, targetMode, targetTime) }

    suspend fun configLampJointControl(
        gatewayMac: String,
        sourceDevice: Device,
        targetDevice: Device,
        index: Int,
        sourceWay: Int,
        targetWay: Int,
        configs: Array<String>
    ): BaseResponse<String> = withContext(Dispatchers.IO) { ConfigLampJointControl(this@CombinedControlRepo, gatewayMac, sourceDevice, index, sourceWay, targetDevice, targetWay, configs).run { invoke() } }

    suspend fun deleteMagicCombinedControlConfig(
        gatewayMac: String,
        sourceDeviceMac: String,
        index: Int
    ): BaseResponse<String> = withContext(Dispatchers.IO) { DeleteMagicCombinedControlConfigAction(this@CombinedControlRepo, gatewayMac, sourceDeviceMac, index)(this) }

    suspend fun clearMagicCombinedControlConfig(
        gatewayMac: String,
        sourceDeviceMac: String
    ): BaseResponse<String> = withContext(Dispatchers.IO) { clearMagicCombinedControlConfig(this, gatewayMac, sourceDeviceMac) }

    companion object {
        /**
         * SYNCHRONIZED lazy means the first access constructs the repository under a lock, and
         * every later access returns that same instance with its database and API handles.
         */
        val INSTANCE: CombinedControlRepo by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            CombinedControlRepo()
        }
    }
}
