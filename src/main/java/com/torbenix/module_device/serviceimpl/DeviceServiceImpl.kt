/*
 * Answers device and gateway queries and commands by delegating to the GatewayRepo and DeviceRepo
 * singletons; the class itself holds no state. Many methods first resolve the current home's
 * gateway by reading the home id from SPUtil and calling fetchLocalHomeGateway2, then use that
 * gateway's id or zigbeeMac to scope device queries or commands. Repository flows are reduced to a
 * single snapshot with first(). Device writes run fire-and-forget on a fresh IO scope, so callers
 * return before the write happens and cannot observe its completion.
 */
package com.torbenix.module_device.serviceimpl

import android.content.Context
import com.torbenix.module_device.repo.DeviceRepo
import com.torbenix.module_device.repo.GatewayRepo
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.db.entity.Gateway
import com.torbenix.service_device.service.DeviceService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.net.BaseResponse
import pers.dpal.common.util.SPUtil

class DeviceServiceImpl : DeviceService {

    override suspend fun fetchGateway(gatewayId: String): Gateway? {
        return GatewayRepo.INSTANCE.fetchLocalGateway(gatewayId)
    }

    override suspend fun fetchHomeGateway2(homeId: String): Flow<Gateway?> {
        return GatewayRepo.INSTANCE.fetchLocalHomeGatewayFlow(homeId)
    }

    override suspend fun fetchHomeGateway(homeId: String) : Gateway? {
        // first() suspends until the repository flow emits once and returns only that value; later
        // changes to the gateway are not seen by the caller.
        return GatewayRepo.INSTANCE.fetchLocalHomeGateway(homeId).first()
    }

    override suspend fun fetchLocalGateway(): Gateway? {
        // The home is whatever id SPUtil currently stores, so the result changes whenever the
        // stored home id changes.
        return GatewayRepo.INSTANCE.fetchLocalHomeGateway2(SPUtil.getString(SPUtil.HOME_ID))
    }

    override suspend fun fetchLocalGateway(gatewayMac: String): Gateway? {
        return GatewayRepo.INSTANCE.fetchLocalGatewayByMac(gatewayMac)
    }

    override suspend fun saveGateway(gateway: Gateway) {
        GatewayRepo.INSTANCE.saveGateway(gateway)
    }

    override suspend fun updateGateway(gateway: Gateway) {
        GatewayRepo.INSTANCE.updateGateway(gateway)
    }

    override suspend fun unbindingGateway(): Flow<BaseResponse<Boolean>> {
        // The returned flow is cold: nothing runs until it is collected, and each collection looks
        // up the gateway again and sends a new unbind request.
        return flow{
            val gateway = GatewayRepo.INSTANCE.fetchLocalHomeGateway2(SPUtil.getString(SPUtil.HOME_ID))
            // If the current home has no gateway, this throws NullPointerException inside the
            // flow, so the error reaches the collector rather than this method's caller.
            val response = GatewayRepo.INSTANCE.unbindingGateway(gateway!!)
            emit(response)
        }
    }

    override suspend fun fetchDevice(deviceId: String): Device? {
        return DeviceRepo.INSTANCE.fetchLocalDevice(deviceId).first()
    }

    override suspend fun fetchLocalDeviceByMac(zigbeeMac: String): List<Device>? {
        return DeviceRepo.INSTANCE.fetchLocalZigbeeDevices(zigbeeMac)
    }

    override suspend fun fetchLocalDeviceWifiMac(wifiMac: String): Device? {
        return DeviceRepo.INSTANCE.fetchLocalDeviceWifiMac(wifiMac)
    }

    override suspend fun fetchSecurityDevice(): List<Device>? {
        val gateway = GatewayRepo.INSTANCE.fetchLocalHomeGateway2(SPUtil.getString(SPUtil.HOME_ID))
        // When no gateway is found, the lookup proceeds with an empty id instead of throwing,
        // unlike executeDevice.
        return DeviceRepo.INSTANCE.fetchSecurityDevice(gateway?.id ?: "")
    }


    override fun saveDevice(vararg device: Device) {
        // Each call creates its own CoroutineScope on Dispatchers.IO and returns immediately. Two
        // quick calls may therefore run concurrently, and their writes are not guaranteed to
        // finish in call order.
        safeLaunch(CoroutineScope(Dispatchers.IO)) {
            // The spread operator copies the vararg parameter into the Array the repository
            // expects.
            DeviceRepo.INSTANCE.saveDevice(arrayOf(*device))
        }
    }

    override fun savePushDevice(vararg device: Device) {
        safeLaunch(CoroutineScope(Dispatchers.IO)) {
            DeviceRepo.INSTANCE.savePushDevice(arrayOf(*device))
        }
    }

    override fun updateByDeviceId(deviceId: String, actions: String) {
        safeLaunch(CoroutineScope(Dispatchers.IO)) {
            DeviceRepo.INSTANCE.updateByDeviceId(deviceId,actions)
        }
    }

    override fun deleteDevice(zigbeeMac: String) {
        safeLaunch(CoroutineScope(Dispatchers.IO)) {
            DeviceRepo.INSTANCE.deleteByZigbeeMac(zigbeeMac)
        }
    }

    override suspend fun findDevices(name:String): List<Device> {
        return DeviceRepo.INSTANCE.fetchLocalDevicesByName(name).first()
    }

    override suspend fun findFlowDevices(name:String): Flow<List<Device>> {
        // Emits exactly one list and then completes. It does not keep observing the database, even
        // though the repository call returns a flow.
        return flow {
            val firstDevice = DeviceRepo.INSTANCE.fetchLocalDevicesByName(name).first()
            emit(firstDevice)
        }
    }

    override suspend fun findDevices(name: String,roomId:String): List<Device> {
        return DeviceRepo.INSTANCE.fetchLocalRoomDeviceByName(name,roomId).first()
    }

    override suspend fun executeDevice(device: Device) {
        val gateway = GatewayRepo.INSTANCE.fetchLocalHomeGateway2(SPUtil.getString(SPUtil.HOME_ID))
        // Both the gateway and its zigbeeMac must be present; if either is null, this throws
        // before any control command is sent.
        val gatewayMac =  gateway!!.zigbeeMac!!
        DeviceRepo.INSTANCE.controlDeviceSwitch(device, gatewayMac!!)
    }

    override suspend fun controlWiFiDeviceSwitch(device: Device) {
        DeviceRepo.INSTANCE.controlWiFiDeviceSwitch(device)
    }

    override suspend fun fetchDeviceSwitchCmd(device: Device, state: Boolean): String {
        val gateway = GatewayRepo.INSTANCE.fetchLocalHomeGateway2(SPUtil.getString(SPUtil.HOME_ID))
        val gatewayMac =  gateway?.zigbeeMac?: ""
        val response = DeviceRepo.INSTANCE.fetchDeviceSwitchCmd(device, state, gatewayMac)
        // A failed response and a successful one with a null dataObject both yield an empty
        // string, so callers cannot tell them apart.
        return if(response.success){
            response.dataObject?:""
        }else{
            ""
        }
    }

    override suspend fun fetchLocalGateways(): List<Gateway> {
        val gateway = GatewayRepo.INSTANCE.fetchLocalHomeGateway2(SPUtil.getString(SPUtil.HOME_ID))
        // The result holds at most one gateway, the current home's, or is empty when none is
        // stored.
        val data = mutableListOf<Gateway>()
        if(gateway!=null){
            data.add(gateway)
        }
        return data
    }

    override suspend fun fetchLocalZigbees(): List<Device> {
        val gateway = GatewayRepo.INSTANCE.fetchLocalHomeGateway2(SPUtil.getString(SPUtil.HOME_ID))
        // Devices are scoped by the gateway id, not the home id; a missing gateway falls back to
        // an empty id.
        return DeviceRepo.INSTANCE.fetchGatewayZigbeeDevices(gateway?.id ?: "").first()
    }

    override suspend fun fetchLocalZigbeesNotRoom(): List<Device> {
        val gateway = GatewayRepo.INSTANCE.fetchLocalHomeGateway2(SPUtil.getString(SPUtil.HOME_ID))
        return DeviceRepo.INSTANCE.fetchGatewayZigbeeDevicesNotRoom(gateway?.id ?: "").first()
    }

    override suspend fun fetchLocalIRs(): List<Device>? {
        // IR devices are looked up by home id directly, so this works even when the home has no
        // gateway.
        return DeviceRepo.INSTANCE.fetchHomeIRDevices(SPUtil.getString(SPUtil.HOME_ID)).first()
    }

    override suspend fun fetchLocalTemper(): List<Device>? {
        val gateway = GatewayRepo.INSTANCE.fetchLocalHomeGateway2(SPUtil.getString(SPUtil.HOME_ID))
        return DeviceRepo.INSTANCE.fetchAllColorDeviceTemper(gateway?.id ?: "")
    }

    override suspend fun fetchLocalLamp(): List<Device>? {
        val gateway = GatewayRepo.INSTANCE.fetchLocalHomeGateway2(SPUtil.getString(SPUtil.HOME_ID))

        return DeviceRepo.INSTANCE.fetchAllColorDeviceLamp(gateway?.id ?: "")
    }

    override suspend fun fetchLocalCurtions(): List<Device>? {
        val gateway = GatewayRepo.INSTANCE.fetchLocalHomeGateway2(SPUtil.getString(SPUtil.HOME_ID))

        return DeviceRepo.INSTANCE.fetchAllcurtainsDevices(gateway?.id ?: "")
    }

    override suspend fun getIRDevice(deviceId: String): Device? {
        return DeviceRepo.INSTANCE.getIRDevice(deviceId)
    }

    override suspend fun updateDevice(device: Device) {
        return DeviceRepo.INSTANCE.updateDevice(device)
    }

    /**
     * No setup is performed, since every method reaches the repositories through their singletons
     * on demand.
     */
    override fun init(context: Context?) {

    }
}
