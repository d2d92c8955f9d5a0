/*
 * Holds the editing state for one lamp-control scene action and builds the SmartExecuteDevice
 * entries that the action becomes. The target is either a single device or a group. The
 * getEmptyExecute helpers delegate to SceneUtil builders that differ in which fields they carry:
 * mode name and index, RGB colour, colour mode with brightness, or only state with duration. The
 * gateway is loaded once at creation through the ARouter-provided DeviceService.
 */
package com.torbenix.module_scene.ui.addsceneexecute.newlampcontrol

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.alibaba.android.arouter.launcher.ARouter
import com.torbenix.module_scene.entity.SmartExecuteDevice
import com.torbenix.module_scene.util.SceneUtil
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.db.entity.Gateway
import com.torbenix.service_device.service.DeviceService
import com.torbenix.service_scene.db.entity.Group

import pers.dpal.common.extension.safeLaunch

class NewLampControlViewModel : ViewModel() {
    var device:Device? = null
    var group:Group? = null
    var deviceList:List<Device>? = null

    var gateway:Gateway? = null
    var executeDevice:SmartExecuteDevice? = null
    var identification:Int? = 0
    var updateIndex:Int? = 0
    var timeMinute:String? = null
    var timeSecond:String? = null
    var state = true

    //duration
    var newduration = 0
    /**
     * These are the defaults for a fresh action: brightness 100, mode index 1, colour mode 1, and
     * R, G and B all at 255.
     */
    var newsetBrightness = 100
    var modeIndex = 1
    var modeName = "模式1"
    var newcolorMode:Int? = 1
    var newcolorR:Int?= 255
    var newcolorG:Int?= 255
    var newcolorB:Int?= 255

    /**
     * Starts the gateway load as soon as the ViewModel is built, so gateway can still be null
     * right after construction until that coroutine finishes.
     */
    init{
        getGateway()
    }

    fun getGateway(){
        viewModelScope.safeLaunch {
            // The null check skips the service lookup when gateway has already been assigned.
            if(gateway == null){
                val deviceService = ARouter.getInstance().navigation(DeviceService::class.java)
                gateway = deviceService.fetchLocalGateway()
            }
        }
    }
    
    //look up the gateway with the given id
    suspend fun fetchGatwaymac(gatewayId:String):Gateway?{
        // Unlike getGateway, this fetches on demand and returns the result without storing it in
        // the gateway field.
        val deviceService = ARouter.getInstance().navigation(DeviceService::class.java)
        return deviceService.fetchGateway(gatewayId)
    }
    /**
     * The overloads are told apart only by their parameter lists; this mode form takes modeName
     * and modeIndex, matching the fields of the same names above.
     */
    fun getEmptyExecuteDevice(device: Device?,gatewayMac:String,state: Int,modeName:String,modeIndex:Int): SmartExecuteDevice {
        return SceneUtil.getEmptySceneExecuteLampModel(device,gatewayMac,state,modeName,modeIndex)
    }
    /**
     * Most group overloads require a non-null Group while every device overload accepts a null
     * Device; only getEmptyExecuteGroupColor takes a nullable group.
     */
    fun getEmptyExecuteGroup(group: Group,gatewayMac:String,state: Int,modeName:String,modeIndex:Int): SmartExecuteDevice {
        return SceneUtil.getEmptySceneExecuteLampModelGroup(group,gatewayMac,state,modeName,modeIndex)
    }
    /**
     * The newcolor fields are Int? while these parameters are Int, so those values must be
     * unwrapped before being passed in.
     */
    fun getEmptyExecuteDevice(device: Device?, gatewayMac:String,state: Int,red:Int,green:Int,blue:Int,colorMode: Int,setBrightness:Int,duration:Int):SmartExecuteDevice{
        return SceneUtil.getEmptySceneExecuteLampControl(device,gatewayMac,state,red,green,blue,colorMode,setBrightness,duration)
    }
    fun getEmptyExecuteGroup(group:Group ,gatewayMac:String,state: Int,red:Int,green:Int,blue:Int,colorMode: Int,setBrightness:Int,duration:Int):SmartExecuteDevice{
        return SceneUtil.getEmptySceneExecuteLampGroupControl(group,gatewayMac,state,red,green,blue,colorMode,setBrightness,duration)
    }
    /**
     * This colour-mode form carries colorMode, brightness and duration but no red, green or blue
     * values.
     */
    fun getEmptyExecuteDeviceColor(device: Device?,gatewayMac:String,state: Int,colorMode: Int,setBrightness:Int,duration:Int):SmartExecuteDevice{
        return SceneUtil.getEmptySceneExecuteLampControlColorW(device,gatewayMac,state,colorMode,setBrightness,duration)
    }
    fun getEmptyExecuteGroupColor(group:Group?,gatewayMac:String,state: Int,colorMode: Int,setBrightness:Int,duration:Int):SmartExecuteDevice{
        return SceneUtil.getEmptySceneExecuteLampGroupControlColorW(group,gatewayMac,state,colorMode,setBrightness,duration)
    }
    /**
     * This is the smallest form, with only state and duration and no colour or brightness fields.
     */
    fun getEmptyExecuteDevice(device: Device?,gatewayMac:String,state: Int,duration:Int):SmartExecuteDevice{
        return SceneUtil.getEmptySceneExecuteLampControl(device,gatewayMac,state,duration)
    }
    fun getEmptyExecuteGroup(group: Group,gatewayMac:String,state: Int,duration:Int):SmartExecuteDevice{
        return SceneUtil.getEmptySceneExecuteLampControlGroup(group,gatewayMac,state,duration)
    }

}
