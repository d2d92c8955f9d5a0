/*
 * Holds the editable state of a linkage-update screen and forwards suspend calls to the shared
 * DeviceRepo.INSTANCE. A fragment that shares this ViewModel reads and writes fields such as
 * modeIndex and modeDuration, so the values persist between that fragment's screens. The upload
 * methods apply !! to every nullable argument, so callers must fill each value first, or the call
 * throws before the repository is reached.
 */
package com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.updateswitchinfor.updateLinkage

import androidx.lifecycle.ViewModel

import com.torbenix.module_device.repo.DeviceRepo
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_scene.db.entity.Group

import kotlinx.coroutines.flow.Flow

import pers.dpal.common.net.BaseResponse

class UpdateLinkageViewModel : ViewModel() {

    var device: Device? = null

    val deviceRepo = DeviceRepo.INSTANCE

    /**
     * One-based index of the chosen mode: the mode fragment passes modeIndex - 1 to the adapter
     * and stores a clicked position i as i + 1.
     */
    var modeIndex = 1

    var duration: Int = 0

    var mode: String = ""

    var newsetBrightness = 1

    var newsetColorTemperature = 1

    /**
     * Step from 1 to 5 that the mode fragment maps to progress (step - 1) * 25, so 3 becomes 50.
     */
    var modeDuration = 1

    var newArrDevice = arrayListOf<Device>()

    var newArrGroup = arrayListOf<Group>()

    var switchState = "OPEN"

    var endType : String? = ""

    var id: String? = ""

    var actions: String? = ""

    var endId: String? = ""

    var endDevice: Device? = null

    //查询本地设备
    suspend fun getfeathDeviceName(deviceId: String?): Flow<Device> =
        deviceRepo.fetchLocalDevice1(deviceId!!)

    //上报数据
    suspend fun SwitchUpdateNetWork(endId:String?,actions:String?,endType:String?,id:String?,mode:String?): BaseResponse<Boolean> = deviceRepo.SwitchUpdateNetWork(endId!!,actions!!,endType!!,id!!,mode!!)

    /**
     * Each argument is asserted non-null with !!, so a single null throws NullPointerException
     * before deviceRepo is called.
     */
    suspend fun SwitchCustomizeNetWork(endId:String?,startDeviceId:String?,actions:String?,endType:String?,mode: String?,startSwitchState:String?): BaseResponse<Boolean> = deviceRepo.SwitchCustomizeNetWork(endId!!,startDeviceId!!,actions!!,endType!!,mode!!,startSwitchState!!)
}
