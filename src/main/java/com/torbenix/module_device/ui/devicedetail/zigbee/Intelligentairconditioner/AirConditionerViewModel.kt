/*
 * Holds the air-conditioner screen's flags and forwards timer-task requests to deviceRepo
 * inherited from DeviceDetailViewModel. The fragment sets deviceState, which gates slot clicks.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.Intelligentairconditioner

import com.torbenix.module_device.ui.devicedetail.DeviceDetailViewModel
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.db.entity.TimedTaskReqDTO

import pers.dpal.common.net.BaseResponse

class AirConditionerViewModel : DeviceDetailViewModel() {
    var deviceState = false
    var statusState = false
    suspend fun GetInfraredDevice(device: Device): BaseResponse<List<TimedTaskReqDTO>> =
        deviceRepo.GetInfraredDevice(device)
    /**
     * isChecked and number are passed to the repository unchanged.
     */
    suspend fun SwitchStatusDevice(
        device : Device,
        isChecked: Int,
        number: Int,
    ): BaseResponse<String> =
        deviceRepo.SwitchStatusDevice(
            device,
            isChecked,
            number,
        )
}
