package com.torbenix.module_device.repo

import androidx.room.withTransaction
import com.torbenix.module_device.net.DeviceApiService
import com.torbenix.module_device.net.DeviceRetrofitClient
import com.torbenix.module_device.net.WiFiRetrofitClient
import com.torbenix.service_device.db.DeviceDatabase
import com.torbenix.service_device.db.dao.DeviceDao
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.db.entity.Gateway
import com.torbenix.service_home.db.HomeDatabase
import com.torbenix.service_scene.db.SceneDatabase
import com.torbenix.service_scene.db.entity.GroupDeviceRelationBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import pers.dpal.common.app.AppHelper
import pers.dpal.common.net.BaseResponse
import pers.dpal.common.util.SPUtil

/**
 * Process-wide singleton built lazily through INSTANCE; every DAO and API client below is created
 * once from the application context and shared by all callers.
 */
class DeviceRepo private constructor() {

    internal val db: DeviceDatabase = DeviceDatabase.getInstance(AppHelper.getContext())
    internal val deviceDao: DeviceDao = db.deviceDao()

    private val iRCodeBtnDao = db.irCodeBtnDao()

    /**
     * Scene database handle used by the group and relation DAOs below; it is internal so the
     * top-level block functions can reach it.
     */
    internal val scebedb = SceneDatabase.getInstance(AppHelper.getContext())


    private val homedb = HomeDatabase.getInstance(AppHelper.getContext())
    private val roomDao = homedb.roomDao()

    internal val groupDao = scebedb.groupDao()
    private val sceneDao = scebedb.sceneDao()

    internal val groupDeviceRelationDao = scebedb.groupDeviceRelationDao()

    internal val deviceApi: DeviceApiService = DeviceRetrofitClient.apiService
    /**
     * Same service interface as deviceApi, but built by a separate Retrofit client, so Wi-Fi calls
     * can go to a different endpoint.
     */
    internal val wifiApi: DeviceApiService = WiFiRetrofitClient.apiService
    internal val combinedControlDao = db.combinedControlDao()

    internal val groupQuickRelationDao = scebedb.groupQuickRelationDao()

    companion object {
        val INSTANCE: DeviceRepo by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { DeviceRepo() }
    }

    suspend fun fetchAllDevices() {
        // Every home-scoped query in this class reads "home_id" from SPUtil at call time, so
        // results follow the currently stored home.
        val homeId = SPUtil.getString("home_id")
        val gateway = GatewayRepo.INSTANCE.fetchLocalHomeGateway2(homeId)
        // A missing gateway or an empty id counts as no gateway. The home's local devices are then
        // deleted one by one instead of being fetched.
        if (gateway?.id.isNullOrEmpty()) {
            //没有网关时删除该家庭下的设备
            val device = deviceDao.getDeviceNotFlowHomeId(homeId)
            device?.forEach {
                deviceDao.delete(it)
            }
        } else {
            // Only reached with a non-empty gateway id, so the empty-string fallback never applies
            // here.
            fetchZigbeeDevices(gateway?.id ?: "")
        }
        // The IR fetch runs whether or not the Wi-Fi fetch reports success; both branches make the
        // same call.
        val wifi = fetchWifiDevices(homeId)
        if (!wifi.success) {
            fetchIRDevices(homeId)
        } else {
            fetchIRDevices(homeId)
        }
    }

    fun fetchLocalGroupGroupId(groupId: String): Flow<com.torbenix.service_scene.db.entity.Group> {
        return groupDao.getlocalGroupName(groupId)
    }

    fun fetchLocalGroupScenes(): Flow<List<com.torbenix.service_scene.db.entity.Group>> {
        val list = groupDao.getLocalGroupScenes(SPUtil.getString("home_id"))
        return list
    }

    fun fetchLocalGroupScenesType(type: String): Flow<List<com.torbenix.service_scene.db.entity.Group>> {
        return groupDao.getLocalGroupScenesType(SPUtil.getString("home_id"), type)
    }

    /**
     * Blocking variant of the type query, so it must not be called on the main thread.
     */
    fun fetchLocalGroupScenesTypeNotFlow(type: String): List<com.torbenix.service_scene.db.entity.Group> {
        return groupDao.getLocalGroupScenesTypeNotFlow(SPUtil.getString("home_id"), type)
    }

    fun fetchLocalGroupDeviceRelation(deviceId: String): Flow<List<GroupDeviceRelationBean>> {
        return groupDeviceRelationDao.getLocalGroupDeviceRelationDeviceId(deviceId)
    }


    /**
     * Thin wrappers from here on move the work to Dispatchers.IO and hand this repo to the
     * top-level block function, which does the actual work.
     */
    suspend fun fetchZigbeeDevices(
        gatewayId: String,
    ) = withContext(Dispatchers.IO) {
        fetchZigbeeDevicesBlock(this@DeviceRepo, gatewayId)
    }


    suspend fun fetchWifiDevices(
        homeId: String,
    ) = withContext(Dispatchers.IO) {
        fetchWifiDevicesBlock(this@DeviceRepo, homeId)
    }

    suspend fun updateDeviceWithoutDeal(devices: List<Device>?) {
        // One transaction for the whole list, so observers of the device tables see all updates
        // together. A null list still opens an empty transaction and changes nothing.
        db.withTransaction {
            devices?.forEach { device ->
                deviceDao.updateSceneWithoutDeal(device)
            }
        }
    }

    /**
     * Runs the same DAO update as updateDeviceWithoutDeal for a single device, wrapped in its own
     * transaction.
     */
    suspend fun UpdatesetdevicesSort(device: Device) {
        db.withTransaction {
            deviceDao.updateSceneWithoutDeal(device)
        }
    }

    suspend fun fetchIRDevices(
        homeId: String,
    ) = withContext(Dispatchers.IO) {
        fetchIRDevicesBlock(this@DeviceRepo, homeId)
    }


    suspend fun modifyDevice(
        device: Device
    ): BaseResponse<Device> = withContext(Dispatchers.IO) {
        modifyDeviceBlock(this@DeviceRepo, device)
    }

    suspend fun modifyIRDevice(
        device: Device
    ): BaseResponse<Device> = withContext(Dispatchers.IO) {
        modifyIRDeviceBlock(this@DeviceRepo, device)
    }

    suspend fun modifyWiFiDevice(
        device: Device
    ): BaseResponse<Device> = withContext(Dispatchers.IO) {
        modifyWiFiDeviceBlock(this@DeviceRepo, device)
    }

    suspend fun modifyGatwayDevice(
        device: Device
    ): BaseResponse<Gateway> = withContext(Dispatchers.IO) {
        modifyGatwayDeviceBlock(this@DeviceRepo, device)
    }

    suspend fun modifyDeviceAction(
        device: Device
    ): BaseResponse<Any> = withContext(Dispatchers.IO) {
        modifyDeviceActionBlock(this@DeviceRepo, device)
    }

    suspend fun modifyDeviceRooms(
        devices: List<Device>
    ): BaseResponse<Boolean> = withContext(Dispatchers.IO) {
        modifyDeviceRoomsBlock(this@DeviceRepo, devices)
    }

    suspend fun saveDevice(devices: Array<Device>) {
        withContext(Dispatchers.IO) {
            saveDeviceBlock(this@DeviceRepo, devices)
        }
    }

    suspend fun saveACDevice(devices: Array<Device>) {
        withContext(Dispatchers.IO) {
            saveACDeviceBlock(this@DeviceRepo, devices)
        }
    }

    suspend fun savePushDevice(devices: Array<Device>) {
        withContext(Dispatchers.IO) {
            savePushDeviceBlock(this@DeviceRepo, devices)
        }
    }

    suspend fun updateByDeviceId(deviceId: String, actions: String) {
        withContext(Dispatchers.IO) {
            updateByDeviceIdBlock(this@DeviceRepo, deviceId, actions)
        }
    }


    suspend fun updateByswitchState(deviceId: String, switchState: String) {
        withContext(Dispatchers.IO) {
            updateByswitchStateBlock(this@DeviceRepo, deviceId, switchState)
        }
    }

    suspend fun updateLocalProperty(deviceId: String, property: String) {
        withContext(Dispatchers.IO) {
            updateLocalPropertyBlock(this@DeviceRepo, deviceId, property)
        }
    }
}
