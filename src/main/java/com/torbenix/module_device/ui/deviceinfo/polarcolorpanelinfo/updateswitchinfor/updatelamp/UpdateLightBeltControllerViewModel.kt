/*
 * Holds the editing state of a light-belt control binding and sends the update or customize
 * requests to DeviceRepo. UpdateLightBeltModeFragment reads and writes the mode fields here, and
 * other fields carry the target, action and color values. The defaults are white at full
 * brightness, open, and the first mode.
 */
package com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.updateswitchinfor.updatelamp

import androidx.lifecycle.ViewModel

import com.torbenix.module_device.repo.DeviceRepo
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_scene.db.entity.Group

import java.util.ArrayList

import pers.dpal.common.net.BaseResponse

class UpdateLightBeltControllerViewModel : ViewModel(){
    val deviceRepo = DeviceRepo.INSTANCE
    var EndDevice:Device? = null
    var device :Device?= null
    var duration = 0
    var mode =""

    //亮度的百分比
    var newsetBrightness = 100
    //默认白光最亮
    var red = 255
    var green = 255
    var blue = 255


    var id:String? = ""
    var actions:String? = ""

    //要绑定的设备
    var newArrDevice: ArrayList<Device> = ArrayList()
    //要绑定的分组
    var  newArrGroup: ArrayList<Group> = ArrayList()


    //灯带开关状态
    var switchState: String = "OPEN"
    //灯带模式下标
    var modeIndex = 1
    /**
     * The mode fragment overwrites this with the selected adapter item's name, so this default is
     * shown only until that happens.
     */
    var modeName:String = "模式1"
    var newcolorMode :Int?= 1
    //当前模式速度百分比数值
    var modeDuration = 1



    var endType:String?=""
    var endId:String?=""


    /**
     * Arguments pass straight through; a null value throws before the request.
     */
    suspend fun SwitchUpdateNetWork(endId:String?, actions:String?, endType:String?,id:String?,mode:String?):BaseResponse<Boolean>{
        return deviceRepo.SwitchUpdateNetWork(endId!!,actions!!,endType!!,id!!,mode!!)
    }

    /**
     * Same pass-through as the update call, with the starting device and its switch state added. A
     * null value throws before the request.
     */
    suspend fun SwitchCustomizeNetWork(endId:String?,startDeviceId:String?, actions:String?, endType:String?,mode:String?,startSwitchState:String?):BaseResponse<Boolean>{
        return deviceRepo.SwitchCustomizeNetWork(endId!!,startDeviceId!!,actions!!,endType!!,mode!!,startSwitchState!!)
    }

}
