/*
 * Holds the switch screen's state across the intent, the sticky event, the dialog and the network
 * calls, and passes both save requests unchanged to the shared DeviceRepo instance.
 */
package com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.updateswitchinfor.updateswitchcontrolcoreswitch

import androidx.lifecycle.ViewModel

import com.torbenix.module_device.repo.DeviceRepo
import com.torbenix.service_device.db.entity.Device

import pers.dpal.common.net.BaseResponse

class UpdateSwitchControlCoreSwitchViewModel : ViewModel() {
    val deviceRepo = DeviceRepo.INSTANCE
    /**
     * Raw action JSON from the intent, parsed by the activity to set the initial switchState.
     */
    var actions: String? = ""
    var endType: String? = ""
    /**
     * endId, id and mode are set by the sticky event; an empty id makes the activity send a
     * customize request instead of an update.
     */
    var endId: String? = ""
    var id: String? = ""
    var device: Device? = null
    var switchState: String = "OPEN"//开关控制状态
    var modeIndex = 1
    var newArrDevice = ArrayList<Device>()
    var mode: String = ""


    suspend fun SwitchUpdateNetWork(
        endId: String,
        actions: String,
        endType: String,
        id: String,
        mode: String
    ): BaseResponse<Boolean> {
        return deviceRepo.SwitchUpdateNetWork(endId, actions, endType, id, mode)
    }

    suspend fun SwitchCustomizeNetWork(
        endId: String,
        startDeviceId: String,
        actions: String,
        endType: String,
        mode: String,
        startSwitchState: String
    ): BaseResponse<Boolean> {
        return deviceRepo.SwitchCustomizeNetWork(
            endId,
            startDeviceId,
            actions,
            endType,
            mode,
            startSwitchState
        )
    }
}
