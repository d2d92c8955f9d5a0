package com.torbenix.module_device.repo

import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_scene.db.entity.Group
import com.torbenix.service_scene.db.entity.GroupDeviceRelationBean
import com.torbenix.service_scene.db.entity.Scene
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import pers.dpal.common.util.SPUtil

class DeviceRepo {

    companion object {
        private val INSTANCE: DeviceRepo? by lazy { null }

        fun getInstance(): DeviceRepo {
            return INSTANCE ?: synchronized(this) { INSTANCE ?: DeviceRepo() }
        }

    }
    val deviceDao= db.deviceDao()
    val groupDao=scebedb.groupDao()
    private val sceneDao=scebedb.sceneDao()
    val groupDeviceRelationDao=scebedb.groupDeviceRelationDao()
    /**
     * Only building the Flow runs inside withContext. Collection happens later, in whatever
     * context the collector uses.
     */
    suspend fun fetchLocalDevice1(deviceId: String): Flow<Device> {
        return withContext(Dispatchers.IO) { deviceDao.getDevice1(deviceId) }
    }
    suspend fun fetchLocalScene(homeId: String): Flow<List<Scene>?> {
            return withContext(Dispatchers.IO) { sceneDao.getLocalScenes(homeId) }
        }
    /**
     * Matches on both device id and gateway id, so the same device id under another gateway is not
     * returned.
     */
    suspend fun fetchLocalDeviceNotFlow(deviceId: String,gatewayId: String): Device? {
            return withContext(Dispatchers.IO) {
                deviceDao.getDeviceNotFLow(deviceId,gatewayId)
            }
        }
    suspend fun fetchLocalGroup(groupId: String): Flow<Group?> {
            return withContext(Dispatchers.IO) {
                groupDao.getlocalGroup(groupId)
            }
        }
    suspend fun fetchLocalGroupNoFlow(groupId: String): Group? {
        return withContext(Dispatchers.IO) {
            groupDao.getlocalGroupNoFlow(groupId)
        }
    }

    /**
     * Not suspend, unlike its neighbours. It returns the DAO's Flow directly, with no dispatcher
     * switch.
     */
    fun fetchLocalDeviceRelation(deviceId: String): Flow<List<GroupDeviceRelationBean?>> {
        return groupDeviceRelationDao.getLocalGroupDeviceId(deviceId)
    }
    suspend fun fetchLocalDeviceAll(deviceId: String): Flow<List<Device>?> {
        return withContext(Dispatchers.IO) {
            deviceDao.getDeviceAll(deviceId)
        }
    }
    suspend fun fetchLocalChildDevices(deviceId: String): Flow<List<Device>> {
        return withContext(Dispatchers.IO) {
            deviceDao.getChildDevices(deviceId)
        }
    }
    // Zigbee devices with this MAC under the gateway of the current home
    suspend fun fetchLocalZigbeeDevices(zigbeeMac: String): List<Device> {
        return withContext(Dispatchers.IO) {
            // Throws NullPointerException when the current home has no local gateway. A gateway
            // whose id is null is matched as the empty string.
            deviceDao.getZigbeeDevices(zigbeeMac,GatewayRepo.INSTANCE.fetchLocalHomeGateway2(SPUtil.getString("home_id"))!!.id?:"")
        }
    }
    suspend fun fetchLocalDeviceWifiMac(wifiMac : String): Device? {
        return withContext(Dispatchers.IO) {
            deviceDao.getWiFiDevices(wifiMac)
        }
    }
    /**
     * Applies the same gateway lookup as fetchLocalZigbeeDevices. It throws in the same case, and
     * only when called, not when the Flow is collected.
     */
    suspend fun fetchLocalZigbeeDevicesFlow(zigbeeMac: String): Flow<List<Device>?> {
        return withContext(Dispatchers.IO) {
            deviceDao.getZigbeeDevicesFlow(zigbeeMac,GatewayRepo.INSTANCE.fetchLocalHomeGateway2(SPUtil.getString("home_id"))!!.id ?:"")
        }
    }

}
