/*
 * Holds the linkage settings that the control fragment reads and edits, and forwards a save
 * request to the shared DeviceRepo instance. The fragment writes switchState, duration and the two
 * slider values here, while SwitchCustomizeNetWork passes its six strings through unchanged and
 * returns the repo's BaseResponse.
 */
package com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.twocolortemperature

import androidx.lifecycle.ViewModel

import com.torbenix.module_device.repo.DeviceRepo
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_scene.db.entity.Group

import pers.dpal.common.net.BaseResponse

class LinkageControlOrModeViewModel : ViewModel() {
    var device: Device? = null     //设备
    var duration = 0                      //快捷档位
    var mode = ""                    //模式名稱
    var newsetBrightness = 1               //亮度
    var newsetColorTemperature = 1           //色温

    var newArrDevice = ArrayList<Device>()
    var newArrGroup = ArrayList<Group>()
    var modeDuration = 1             //模式档位
    /**
     * Holds "OPEN" or "CLOSE"; the fragment hides the brightness and color temperature rows while
     * it is "CLOSE".
     */
    var switchState: String = "OPEN"                   //状态
    var modeIndex = 1

    val deviceRepo = DeviceRepo.INSTANCE

    suspend fun SwitchCustomizeNetWork(
        endId: String,
        startDeviceId: String,
        actions: String,
        endType: String,
        mode: String,
        startSwitchState: String
    ): BaseResponse<Boolean> = deviceRepo.SwitchCustomizeNetWork(
        endId = endId,
        startDeviceId = startDeviceId,
        actions = actions,
        endType = endType,
        mode = mode,
        startSwitchState = startSwitchState
    )
}
