/*
 * Gives the polar color switch screen access to device data through the shared device and gateway
 * repository singletons. Local queries become flows that drop query errors, and reconnection first
 * looks up the device's gateway for its Zigbee MAC.
 */
package com.torbenix.module_device.ui.polarcolorswitch

import androidx.lifecycle.ViewModel
import com.torbenix.module_device.repo.DeviceRepo
import com.torbenix.module_device.repo.GatewayRepo
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.db.entity.Gateway
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import pers.dpal.common.net.BaseResponse

class PolarColorSwitchViewModel : ViewModel() {

    val deviceRepo = DeviceRepo.INSTANCE
    val gatewayRepo = GatewayRepo.INSTANCE

    /**
     * Relays each local device; a query error ends the flow silently, while a null device throws
     * at the non-null assertion.
     */
    fun observeDevice(deviceId: String): Flow<Device> = flow {
        deviceRepo.fetchLocalDevice(deviceId)
            .catch {
                // errors from the local query are ignored
            }
            .collect { emit(it!!) }
    }
    /**
     * Same relay over the fetchLocalDevice1 query.
     */
    fun observeDevice1(deviceId: String): Flow<Device> = flow {
        deviceRepo.fetchLocalDevice1(deviceId)
            .catch {
                // errors from the local query are ignored
            }
            .collect { emit(it!!) }
    }

    suspend fun fetchLocalDeviceNotFlow(deviceId :String):Device {
        return deviceRepo.fetchLocalDeviceNotFlow(deviceId)
    }



    suspend fun fetchLocalDevices(zigbeeMac: String): List<Device> {
        return deviceRepo.fetchLocalZigbeeDevices(zigbeeMac)
    }

    /**
     * Lists, including empty ones, pass through unchanged.
     */
    suspend fun fetchLocalDevicesFlow(zigbeeMac: String): Flow<List<Device>> = flow {
        deviceRepo.fetchLocalZigbeeDevicesFlow(zigbeeMac)
            .catch {
                // errors from the local query are ignored
            }
            .collect { emit(it) }
    }


    suspend fun ReconnectionDevice(device: Device): BaseResponse<String> {
        // Throws if the device has no gateway id.
        val gatewayId = device.gatewayId!!
        val gateway: Gateway? = gatewayRepo.fetchLocalGateway(gatewayId)
        // A missing gateway or MAC falls back to an empty string, which is still passed to the
        // reconnection call.
        var zigbeeMac = gateway?.zigbeeMac ?: ""
        return deviceRepo.ReconnectionDevice(zigbeeMac, device)
    }





}
