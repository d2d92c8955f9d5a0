package com.torbenix.module_device.repo

import androidx.paging.ExperimentalPagingApi
import androidx.paging.Pager
import androidx.paging.PagingConfig
import com.torbenix.service_device.db.dao.CombinedControlDao
import com.torbenix.service_device.db.dao.DeviceDao
import com.torbenix.service_device.db.entity.Device
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import pers.dpal.common.net.BaseResponse

// Coroutine-based queries and writes that fetch, add and delete devices
// for zigbee, IR, security, log and switch types.
class DeviceRepo(private val db: DeviceDatabase) {
    /**
     * Both DAOs are taken once from the same database at construction and reused for every call.
     */
    private val deviceDao: DeviceDao = db.deviceDao()
    private val combinedControlDao: CombinedControlDao = db.combinedControlDao()

    /**
     * 获取本地数据库的设备数据
     */

    suspend fun newfetchLocalZigbeeDevices(zigbeeMac: String, gatewayId: String): List<Device> {
        // Runs the DAO read on the IO dispatcher so callers can invoke this from the main thread
        // without blocking it.
        return withContext(Dispatchers.IO){
            deviceDao.newgetZigbeeDevices(zigbeeMac, gatewayId)
        }
    }

    suspend fun fetchIRHostDevices(homeId:String, gatewayId:String): List<Device> {
        return withContext(Dispatchers.IO){
            deviceDao.getIRHostDevices(homeId, gatewayId)
        }
    }
    suspend fun fetchBlIRHostDevices(homeId:String):List<Device>{
        return withContext(Dispatchers.IO){
            deviceDao.getBlIRHostDevices(homeId)
        }
    }

    //获得安防设备
    suspend fun fetchSecurityDevice(gatewayId: String):List<Device>{
        return withContext(Dispatchers.IO){
            deviceDao.getSecurityDevice(gatewayId)
        }
    }
    suspend fun fetchLogDevice(gatewayId: String):List<Device>{
        return withContext(Dispatchers.IO){
            deviceDao.getLogDevice(gatewayId)
        }
    }

    //SWITCHSCENE
    suspend fun get0FAASwitchDevice(gatewayId: String,id:String):List<Device>{
        return withContext(Dispatchers.IO){
            deviceDao.get0FAASwitchDevice(gatewayId,id)
        }
    }
    suspend fun get0FABSwitchDevice(gatewayId: String):List<Device>{
        return withContext(Dispatchers.IO){
            deviceDao.get0FABSwitchDevice(gatewayId)
        }
    }
    suspend fun getSwitchDevice(gatewayId: String):List<Device>{
        return withContext(Dispatchers.IO){
            deviceDao.getSwitchDevice(gatewayId)
        }
    }

    /**
     * 获取本地数据库的设备数据Pager
     */

    @ExperimentalPagingApi
    fun fetchLocalZigbeeDevicesPager(gatewayId: String): Pager<Int, Device>{
        // The gatewayId parameter is not passed on; every pager built here reads the same fixed
        // key, so callers with different gateways get the same source.
        return Pager(
            config = PagingConfig(pageSize = 20),
            pagingSourceFactory = { deviceDao.getLocalZigbeeDevices("1234") }
        )
    }

    suspend fun addZigbeeDevice(
        device: Device
    ): BaseResponse<List<Device>> {
        return withContext(Dispatchers.IO) {
            // The block runs inside the IO context, so any network or database work it does stays
            // off the caller's thread; its response is returned unchanged.
            val result = addZigbeeDeviceBlock(
                device
            )
            result

        }
    }

    suspend fun addWiFiNewDevice(
        device: Device
    ): BaseResponse<Device> {
        return withContext(Dispatchers.IO) {
            addWiFiNewDeviceBlock(device)
        }
    }

    suspend fun deleteZigbeeDevice(
        device: Device
    ): BaseResponse<Boolean> {
        return withContext(Dispatchers.IO) {
            deleteZigbeeDeviceBlock(device)
        }
    }

    /**
     * Returns Unit; failures from the DAO propagate to the caller as exceptions.
     */
    suspend fun deleteCombinedControl(device: Device) {
        return withContext(Dispatchers.IO) {
            // zigbeeMac is asserted non-null; a device without it throws NullPointerException
            // before any delete runs.
            combinedControlDao.deleteMagicCombinedControl(device.zigbeeMac!!)
        }
    }

    suspend fun addIRDevice(device: Device): BaseResponse<Device>{
        return withContext(Dispatchers.IO) {
            addIRDeviceBlock(device)
        }
    }

    suspend fun deleteIRDevice(device: Device): BaseResponse<Any> {
        return withContext(Dispatchers.IO) {
            deleteIRDeviceBlock(device)
        }
    }

    /**
     * 获取红外设备
     */
    suspend fun fetchHomeIRDevices(homeId: String): Flow<List<Device>> {
        // Only obtaining the Flow runs on the IO dispatcher; collection happens in the collector's
        // context, so the context switch does not cover the emitted queries.
        return withContext(Dispatchers.IO) {
            deviceDao.getIRDevices(homeId)
        }
    }

}
