/*
 * Gives the curtain-control screen a local device lookup as a Flow, plus two network calls that
 * update or customize a switch binding. Each call is handed to the DeviceRepo singleton. No other
 * state is kept, so the calls can be made in any order.
 */
package com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.updateswitchinfor.updatecurtaincontrol

import androidx.lifecycle.ViewModel

import com.torbenix.module_device.repo.DeviceRepo
import com.torbenix.service_device.db.entity.Device

import kotlinx.coroutines.flow.Flow

import pers.dpal.common.net.BaseResponse

class UpdateCurtainControlViewModel : ViewModel() {
    val deviceRepo = DeviceRepo.INSTANCE

    /**
     * deviceId is force-unwrapped, so a null id throws NullPointerException before the repo is
     * called.
     */
    suspend fun getfeathDeviceName(deviceId: String?): Flow<Device> {
        return deviceRepo.fetchLocalDevice1(deviceId!!)
    }

    /**
     * Every argument must be non-null; a null one throws before the request.
     */
    suspend fun SwitchUpdateNetWork(endId:String?, actions:String?, endType:String?,id:String?,mode:String?): BaseResponse<Boolean> {
        return deviceRepo.SwitchUpdateNetWork(endId!!,actions!!,endType!!,id!!,mode!!)
    }

    /**
     * Works like the update call but also sends the start device and its switch state. All six
     * values must be non-null.
     */
    suspend fun SwitchCustomizeNetWork(endId:String?, startDeviceId:String?, actions:String?, endType:String?,mode:String?,startSwitchState:String?): BaseResponse<Boolean> {
        return deviceRepo.SwitchCustomizeNetWork(endId!!,startDeviceId!!,actions!!,endType!!,mode!!,startSwitchState!!)
    }
}
