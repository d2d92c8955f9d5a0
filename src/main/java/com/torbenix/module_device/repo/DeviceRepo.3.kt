package com.torbenix.module_device.repo

import androidx.paging.PagingSource
import com.torbenix.service_device.db.dao.DeviceDao
import com.torbenix.service_device.db.entity.Device
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow

// Members used here but declared elsewhere in this class:
//   val db: DeviceDatabase
//   suspend fun fetchZigbeeDevices(gatewayId: String): BaseResponse<List<Device>>
class DeviceRepo {

    /**
     * Created once with the repo, so every call below goes through the same dao from db.
     */
    private val deviceDao = db.deviceDao()

    suspend fun deleteByZigbeeMac(zigbeeMac: String){
        // The delete waits for the IO dispatcher to finish before the caller resumes.
        withContext(Dispatchers.IO){
            deviceDao.deleteByZigbeeMac(zigbeeMac)
        }
    }

    suspend fun updateDevice(device: Device){
        withContext(Dispatchers.IO){
            deviceDao.updateSceneWithoutDeal(device)
        }
    }


    suspend fun fetchLocalDevicesByName(name: String): Flow<List<Device>> {
        return deviceDao.getDevicesByName(name)
    }

    /**
     * Runs on the caller's dispatcher, not on IO as the calls around it do.
     */
    suspend fun  getIRDevice(deviceId: String):Device{
       return deviceDao.getIRDevice(deviceId)
    }
    /**
     * local db data
     */
    fun fetchLocalRoomDevicePagingSource(roomId: String): PagingSource<Int, Device> =
        deviceDao.getRoomDevicesPagingSource(roomId)

    fun fetchLocalRoomDeviceFlow(roomId: String): Flow<List<Device>> =
        deviceDao.getRoomDevicesFlow(roomId)


    fun fetchLocalRoomDeviceByName(name: String, roomId: String): Flow<List<Device>> =
        deviceDao.getRoomDevicesByName(name, roomId)


    suspend fun fetchGatewayZigbeeDevices(gatewayId: String): Flow<List<Device>> {

        // Only the flow object is built on the IO dispatcher; the rows are read later, when a
        // collector subscribes.
        return withContext(Dispatchers.IO) {
            deviceDao.getGatewayDevices(gatewayId)
        }
    }

    suspend fun fetchGatewayZigbeeDevicesNotRoom(gatewayId: String): Flow<List<Device>> {
        return withContext(Dispatchers.IO) {
            deviceDao.getGatewayDevicesNotRoom(gatewayId)
        }
    }


    suspend fun fetchGatewayWiFiDevices(homeId: String):Flow<List<Device>> {
        return withContext(Dispatchers.IO) {
            deviceDao.getGatewayWifiDevices(homeId)
        }

    }

    suspend fun fetchGatewayZigbeeDevicesOrderTime(gatewayId: String): Flow<List<Device>> {
        return withContext(Dispatchers.IO) {
            deviceDao.getGatewayDevicesOrderTime(gatewayId)
        }
    }


    /**
     * local db data
     */
    suspend fun fetchOpenSwitchDevices(gatewayId: String?): Flow<List<Device>> {
        return withContext(Dispatchers.IO) {
            deviceDao.getOpenSwitchDevices(gatewayId)
        }
    }

    // Refreshes the gateway's Zigbee devices first; the response itself is not used.
    suspend fun fetchNewOpenSwitchDevices(gatewayId: String?): Flow<List<Device>> {
        return withContext(Dispatchers.IO) {
            // Runs before the query so the returned flow reads rows after the gateway refresh has
            // finished; swapping the two lines would let the first emission come from data that
            // has not been refreshed yet. A null id is sent to the fetch as an empty string, but
            // the query still gets the original null.
            fetchZigbeeDevices(gatewayId ?: "")
            deviceDao.getOpenSwitchDevices(gatewayId)
        }
    }

    suspend fun fetchLocalDevice(deviceId: String): Flow<Device> {
        return withContext(Dispatchers.IO){
            deviceDao.getDevice(deviceId)
        }

    }

    suspend fun fetchLocalDeviceNotFlow(deviceId: String): Device {
        return withContext(Dispatchers.IO){
            deviceDao.getDeviceNotFlow(deviceId)
        }

    }
}
