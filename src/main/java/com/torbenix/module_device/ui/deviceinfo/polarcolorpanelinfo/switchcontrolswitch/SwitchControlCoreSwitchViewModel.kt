/*
 * Keeps the switch screen's state and forwards the link request to DeviceRepo. mode, device and
 * newArrDevice are filled from the activity's intent, and switchState is changed by its dialog.
 */
package com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.switchcontrolswitch

import androidx.lifecycle.ViewModel

import com.torbenix.module_device.repo.DeviceRepo
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_scene.db.entity.Group

import pers.dpal.common.net.BaseResponse

class SwitchControlCoreSwitchViewModel : ViewModel() {
    val deviceRepo = DeviceRepo.INSTANCE

    var mode: String = ""

    var newArrDevice: ArrayList<Device> = arrayListOf()

    var newArrGroup: ArrayList<Group> = arrayListOf()

    /**
     * Holds the value sent in the action JSON, either "OPEN" or "CLOSE".
     */
    var switchState: String = "OPEN"

    var device: Device? = null


    suspend fun SwitchCustomizeNetWork(endId: String,startDeviceId: String,actions:String,endType:String,mode:String,startSwitchState:String): BaseResponse<Boolean> =
        deviceRepo.SwitchCustomizeNetWork(endId,startDeviceId ,actions,endType,mode,startSwitchState)
}
