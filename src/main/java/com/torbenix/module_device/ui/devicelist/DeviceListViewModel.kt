/*
 * Supplies the device list screen with flows of gateway and device records for the current home,
 * reading the home id from shared preferences on each call. DeviceType picks the device query: IR
 * and WiFi are looked up by home, and all other types go through the home's gateway.
 */
package com.torbenix.module_device.ui.devicelist

import androidx.lifecycle.ViewModel

import com.torbenix.module_device.repo.DeviceRepo
import com.torbenix.module_device.repo.GatewayRepo
import com.torbenix.service_device.config.DeviceType
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.db.entity.Gateway

import kotlinx.coroutines.flow.Flow

import pers.dpal.common.util.SPUtil

class DeviceListViewModel : ViewModel() {

    val deviceRepo = DeviceRepo.INSTANCE
    val gatewayRepo = GatewayRepo.INSTANCE

    fun fetchLocalGateway(): Flow<Gateway?> {
        return gatewayRepo.fetchLocalHomeGateway(SPUtil.getString(SPUtil.HOME_ID))
    }

    suspend fun fetchLocalDevices(deviceType: DeviceType, sortType: Int): Flow<List<Device>> {
        val homeId = SPUtil.getString(SPUtil.HOME_ID)
        return when (deviceType) {
            DeviceType.IR -> deviceRepo.fetchHomeIRDevices(homeId)
            DeviceType.WIFI -> deviceRepo.fetchHomeWifiDevices(homeId)
            // The gateway is read once at call time, so the returned flow stays bound to that
            // gateway id even if the home's gateway changes later.
            DeviceType.ZIGBEE -> {
                val gateway = gatewayRepo.fetchLocalHomeGateway2(SPUtil.getString(SPUtil.HOME_ID))
                // With no gateway, an empty id is passed on instead of null.
                val gatewayId = gateway?.id ?: ""
                // sortType 0 selects the default order, and any other value selects the
                // time-ordered query.
                if (sortType == 0) {
                    deviceRepo.fetchGatewayZigbeeDevices(gatewayId)
                } else {
                    deviceRepo.fetchGatewayZigbeeDevicesOrderTime(gatewayId)
                }
            }
            else -> {
                val gateway = gatewayRepo.fetchLocalHomeGateway2(SPUtil.getString(SPUtil.HOME_ID))
                val gatewayId = gateway?.id ?: ""
                deviceRepo.fetchGatewayZigbeeDevices(gatewayId)
            }
        }
    }



    suspend fun fetchHomeIRDevice() : Flow<List<Device>> {
        val homeId = SPUtil.getString(SPUtil.HOME_ID)
        return deviceRepo.fetchHomeIRDevices(homeId)
    }
}
