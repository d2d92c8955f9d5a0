/*
 * Turns clothes-hanger commands for light, mode, height and close mode into cold single-value
 * flows. Once collected, each flow looks up the device's local gateway and emits the repository's
 * response for the command sent through it.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.clotheshanger

import com.torbenix.module_device.ui.devicedetail.DeviceDetailViewModel
import com.torbenix.service_device.db.entity.Device
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import pers.dpal.common.net.BaseResponse

class ClothesHangerViewModel : DeviceDetailViewModel() {
    fun controlClothesHangerLight(device:Device,switchState:Int):Flow<BaseResponse<String>>{
        return flow {
            // Runs only when the flow is collected. Either !! throws NullPointerException inside
            // the flow if the device has no gatewayId or no local gateway matches it, so the
            // collector gets the error and nothing is emitted.
            val gateway=gatewayRepo.fetchLocalGateway(device.gatewayId!!)!!
            emit(deviceRepo.controlClothesHangerLight(gateway,device, switchState))
        }
    }

    /**
     * Passes mode, switchState and time to the repository unchanged, with no range checks here.
     */
    fun controlClothesHangerMode(device: Device,mode:Int,switchState: Int,time:Int):Flow<BaseResponse<String>>{
        return flow {
            val gateway=gatewayRepo.fetchLocalGateway(device.gatewayId!!)!!
            emit(deviceRepo.controlClothesHangerMode(gateway,device,mode,switchState, time))
        }
    }

    fun controlClothesHangerHeight(device: Device,height:Int):Flow<BaseResponse<String>>{
        return flow {
            val gateway=gatewayRepo.fetchLocalGateway(device.gatewayId!!)!!
            emit(deviceRepo.controlClothesHangerHeight(gateway,device,height))
        }
    }

    fun controlClothesHangerCloseMode(device: Device,mode:Int):Flow<BaseResponse<String>>{
        return flow {
            // Same gateway lookup and failure behaviour as the other three commands.
            val gateway=gatewayRepo.fetchLocalGateway(device.gatewayId!!)!!
            emit(deviceRepo.controlClothesHangerCloseMode(gateway,device,mode))
        }
    }
}
