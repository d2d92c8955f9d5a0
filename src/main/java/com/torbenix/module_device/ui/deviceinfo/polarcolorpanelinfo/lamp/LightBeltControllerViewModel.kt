/*
 * Holds the light belt controller's editing state: a colour, brightness, mode and switch state,
 * plus the chosen devices and groups. Fragments such as LightBeltModeFragment read and write this
 * state. It also sends a custom switch setting through DeviceRepo.
 */
package com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.lamp

import androidx.lifecycle.ViewModel
import com.torbenix.module_device.repo.DeviceRepo
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_scene.db.entity.Group
import pers.dpal.common.net.BaseResponse

class LightBeltControllerViewModel : ViewModel() {
    val deviceRepo = DeviceRepo.INSTANCE
    var red=255
    var green=255
    var blue=255
    var mode =""
    var duration =0
    /**
     * `1 as Int?` gives a nullable Int that starts at 1.
     */
    var newcolorMode =1 as Int?
    var newsetBrightness =100
    var newArrDevice = ArrayList<Device>()
    var newArrGroup = ArrayList<Group>()
    var device:Device? = null
    var switchState ="OPEN"
    /**
     * modeIndex is 1-based: LightBeltModeFragment maps it to list position modeIndex-1, and
     * modeName holds that item's name.
     */
    var modeIndex =1
    var modeName ="模式1"

    /**
     * Passes every argument to DeviceRepo; a null one throws before the request.
     */
    suspend fun SwitchCustomizeNetWork(
        endId: String?,
        startDeviceId: String?,
        actions: String?,
        endType: String?,
        mode:String?,
        startSwitchState:String?
    ): BaseResponse<Boolean> =
        deviceRepo.SwitchCustomizeNetWork(endId!!,startDeviceId!!,actions!!,endType!!,mode!!,startSwitchState!!)

}
