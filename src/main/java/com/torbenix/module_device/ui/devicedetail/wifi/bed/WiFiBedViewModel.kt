package com.torbenix.module_device.ui.devicedetail.wifi.bed

import com.torbenix.module_device.ui.devicedetail.DeviceDetailViewModel
import com.torbenix.service_device.db.entity.Device
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import pers.dpal.common.net.BaseResponse

class WiFiBedViewModel : DeviceDetailViewModel() {
     /**
      * Latest state reported by the bed; the preset buttons read its sit_level at the moment of
      * the tap.
      */
     val bedWifiPush = MutableStateFlow(BedWifiPush())

     /**
      * Returns a cold flow: the device call runs only when collected, once per collection,
      * emitting a single response.
      */
     suspend fun SetFunctionWiFiBed(device: Device, controlType: String): Flow<BaseResponse<String>> {
        return flow {
            emit(deviceRepo.controlWiFiBed(device, controlType))
        }
    }
}
