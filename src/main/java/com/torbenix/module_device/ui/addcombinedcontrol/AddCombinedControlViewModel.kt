/*
 * Loads candidate switch devices through DeviceRepo and saves combined-control bindings through
 * CombinedControlRepo. addCombinedControl returns a cold Flow: the save and the gateway
 * configuration run only when the activity collects it. After a successful save, the home gateway
 * found by the home id in SPUtil is configured, and the save response is emitted either way.
 */
package com.torbenix.module_device.ui.addcombinedcontrol

import androidx.lifecycle.ViewModel

import com.torbenix.module_device.repo.CombinedControlRepo
import com.torbenix.module_device.repo.DeviceRepo
import com.torbenix.module_device.repo.GatewayRepo
import com.torbenix.service_device.db.entity.CombinedControl
import com.torbenix.service_device.db.entity.Device

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

import pers.dpal.common.net.BaseResponse
import pers.dpal.common.util.SPUtil

class AddCombinedControlViewModel : ViewModel() {

    val deviceRepo = DeviceRepo.INSTANCE
    val combinedControlRepo = CombinedControlRepo.INSTANCE
    val gatewayRepo = GatewayRepo.INSTANCE

     /**
      * The FAA query also passes the source device's id, while the FAB and way queries pass only
      * the gateway id; every query needs gatewayId to be non-null.
      */
     suspend fun get0FAASwitchDevice(device: Device) = deviceRepo.get0FAASwitchDevice(device.gatewayId!!, device.id!!)

     suspend fun get0FABSwitchDevice(device: Device) = deviceRepo.get0FABSwitchDevice(device.gatewayId!!)

     suspend fun getSwitchDevice(device: Device, wayNumber: Int): List<Device> =
        deviceRepo.getSwitchDevice(
            device.gatewayId!!
        )

    suspend fun addCombinedControl(
        startDevice: Device,
        endDevice: Device,
        startDeviceNum: String,
        endDeviceNum: String,
        odIndex: String,
        gateWayId: String
    ): Flow<BaseResponse<CombinedControl>> {
        return flow {
            // The record's odIndex comes from startDevice, while the odIndex parameter is used
            // only by configCombinedControl below.
            val control = CombinedControl(
                startDeviceId = startDevice.id,
                endDeviceId = endDevice.id,
                startDeviceMac = startDevice.zigbeeMac,
                endDeviceMac = endDevice.zigbeeMac,
                startDeviceNum = startDeviceNum,
                endDeviceNum = endDeviceNum,
                odIndex = startDevice.odIndex!!,
                gateWayId = gateWayId
            )
            val result = combinedControlRepo.addCombinedControl(control)
            if (result.success) {
                val gateway =
                    gatewayRepo.fetchLocalHomeGateway2(SPUtil.getString(SPUtil.HOME_ID))
                // Start devices with odIndex "0FBE" are configured by way and target od through
                // configMagicCombinedControl; all others pass the saved record to
                // configCombinedControl.
                if (startDevice.odIndex == "0FBE") {
                    combinedControlRepo.configMagicCombinedControl(
                        gateway!!.zigbeeMac!!,
                        sourceDeviceMac = startDevice.zigbeeMac!!,
                        index = result.dataObject?.indexId ?: 1,
                        sourceWay = startDeviceNum,
                        targetDeviceMac = endDevice.zigbeeMac!!,
                        targetWay = endDeviceNum,
                        targetOd = endDevice.odIndex!!
                    )
                } else {
                    combinedControlRepo.configCombinedControl(
                        gateway!!.zigbeeMac!!,
                        result.dataObject?.indexId.toString(),
                        odIndex,
                        control
                    )
                }
            }
            // The save response is emitted whether or not it succeeded, so callers decide on
            // it.success; the outcome of the config calls does not change it.
            emit(result)
        }

    }

}
