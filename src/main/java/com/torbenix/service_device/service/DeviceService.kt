/*
 * Declares the device and gateway operations that other modules call through ARouter's IProvider
 * lookup, covering local queries, saving, deletion, control commands and gateway binding. Several
 * queries come in a Flow form that re-emits and a suspend form that returns a single result, and
 * the nullable return types leave callers to handle a missing device or an empty result.
 */
package com.torbenix.service_device.service

import com.alibaba.android.arouter.facade.template.IProvider
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.db.entity.Gateway
import kotlinx.coroutines.flow.Flow

interface DeviceService : IProvider {

    /**
     * Emits the matching devices as a stream, unlike findDevices, which returns one result; each
     * emitted list may itself be null.
     */
    suspend fun findFlowDevices(name: String): Flow<List<Device>?>

    suspend fun findDevices(name: String): List<Device>?

    suspend fun findDevices(name: String, roomId: String): List<Device>?

    suspend fun fetchDevice(deviceId: String): Device?

    /**
     * 删除设备
     */
    fun deleteDevice(zigbeeMac: String)

    //更新本地
    fun updateByDeviceId(deviceId: String, actions: String)
    /**
     * Vararg, so one call can save any number of devices, including none.
     */
    fun saveDevice(vararg device: Device)
    fun savePushDevice(vararg device: Device)

    /**
     * Suspends, so callers need a coroutine; the same holds for every control and gateway call
     * below.
     */
    suspend fun executeDevice(device: Device)

    suspend fun controlWiFiDeviceSwitch(device: Device)

    suspend fun fetchHomeGateway(homeId: String): Gateway?

    suspend fun fetchHomeGateway2(homeId: String): Flow<Gateway?>

    suspend fun fetchGateway(gatewayId: String): Gateway?

    suspend fun updateGateway(gateway: Gateway)

    suspend fun saveGateway(gateway: Gateway)

    suspend fun fetchLocalGateway(): Gateway?

    suspend fun fetchLocalGateway(gatewayMac: String): Gateway?

    suspend fun fetchLocalGateways(): List<Gateway>?

    suspend fun fetchLocalLamp(): List<Device>?

    suspend fun fetchLocalZigbees(): List<Device>?

    suspend fun fetchLocalZigbeesNotRoom(): List<Device>?

    suspend fun fetchLocalCurtions(): List<Device>?

    suspend fun fetchLocalIRs(): List<Device>?

    suspend fun fetchLocalTemper(): List<Device>?

    suspend fun unbindingGateway(): Flow<*>

    suspend fun fetchLocalDeviceByMac(zigbeeMac: String): List<Device>?

    suspend fun fetchLocalDeviceWifiMac(wifiMac: String): Device?

    suspend fun getIRDevice(deviceId: String): Device?

    suspend fun fetchSecurityDevice(): List<Device>?

    suspend fun fetchDeviceSwitchCmd(device: Device, state: Boolean): String?

    suspend fun updateDevice(device: Device)
}
