package com.torbenix.module_device.repo

import com.torbenix.module_device.util.DeviceUtil
import com.torbenix.service_device.db.dao.DeviceDao
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.deviceaction.LampAction
import com.torbenix.service_device.deviceaction.WifiCurtain
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.HashMap

class DeviceRepo {

    /**
     * The db value comes from outside this class; every method here delegates to this single DAO.
     */
    val deviceDao: DeviceDao = db.deviceDao()


    /**
     * Each call runs on Dispatchers.IO, so callers may invoke these from the main thread inside a
     * coroutine.
     */
    suspend fun addWifiDevice(device: Device) = withContext(Dispatchers.IO) {
        deviceDao.addWifiDevice(device)
    }

    suspend fun deleteWifiDevice(device: Device) = withContext(Dispatchers.IO) {
        // The !! throws NullPointerException on the IO dispatcher if the DAO returns null, and the
        // caller receives that exception.
        deviceDao.deleteWifiDevice(device)!!
    }

    suspend fun allcloseDevice(
        gatewayId: String
    ) = withContext(Dispatchers.IO) {
        // As above, a null result from the DAO becomes a NullPointerException instead of a null
        // return.
        deviceDao.allcloseDevice(gatewayId)!!
    }

    suspend fun fetchHomeWifiDevices(homeId: String) = withContext(Dispatchers.IO) {
        deviceDao.getWifiDevices(homeId)
    }

    suspend fun fetchDeviceSwitchCmd(
        device: Device, state: Boolean, gatewayMac: String
    ) = withContext(Dispatchers.IO) {
        deviceDao.fetchDeviceSwitchCmd(
            device = device, gatewayMac = gatewayMac, state = state
        )
    }

    suspend fun controlWiFiDeviceSwitch(device: Device) = withContext(Dispatchers.IO) {
        deviceDao.controlWiFiDeviceSwitch(
            device = device
        )
    }

    suspend fun controlWiFiBed(device: Device, controlType: String) =
        withContext(Dispatchers.IO) {
            deviceDao.controlWiFiBed(
                device = device, controlType = controlType
            )
        }

    suspend fun setWiFiDeviceTime(device: Device,timerArrayBean:List<WifiCurtain.Timer.TimerBean.TimerArrayBean>) =
        withContext(Dispatchers.IO) {
            deviceDao.setWiFiDeviceTime(
                device = device,timerArrayBean = timerArrayBean
            )
        }

    suspend fun controlDevice0FAA0E02Switch(
        device: Device, gatewayMac: String
    ) = withContext(Dispatchers.IO) {
        deviceDao.wifiCurtain(
            device = device, gatewayMac = gatewayMac
        )
    }

    /**
     * Builds the request map for a gateway device from its type and current switchState; the state
     * is read, not changed, so callers must update switchState first.
     */
    private fun getControlMap(
        device: Device, gatewayMac: String
    ): MutableMap<String, String> {
        val gson = Gson()
        val map = HashMap<String, String>()
        val deviceType = DeviceUtil.getDeviceType(device.od)
        // When device.type is not 1 the map comes back empty, and that empty map is still handed
        // to the DAO by the callers.
        if (device.type == 1) {
            map["deviceType"] = deviceType
            // Purpose CONTROL distributes control commands
            map["purpose"] = "CONTROL"
            val controlParam = HashMap<String, Any>()
            val actions = HashMap<String, Any>()
            controlParam["gatewayMac"] = gatewayMac
            // Throws NullPointerException when zigbeeMac is null, so only devices with a Zigbee
            // MAC can be controlled through this map.
            controlParam["deviceMac"] = device.zigbeeMac!!
            actions["timeExpand"] = 0
            // Only this color-light branch reads LampAction from device.property, and every other
            // branch ignores the property; the "FF" state is handled before any parsing, so a
            // closed lamp never touches the property JSON.
            if (deviceType == "DuoCaiDeng_0FAA0B02") {
                // color light
                if (device.switchState.equals("FF")) {
                    controlParam["controlType"] = "CLOSE_CONTROL"
                } else {
                    actions["lightModel"] = "1"
                    actions["lighteness"] = "255"
                    actions["delayedTime"] = "0"
                    var action = Gson().fromJson(
                        device.property,
                        LampAction::class.java
                    )
                    // Gson returns null for a null or empty property string, so the lamp falls
                    // back to a default-constructed LampAction instead of failing.
                    if (action == null) {
                        action = LampAction()
                    }

                    action?.let {
                        // A colorType of anything other than the exact string "true", null
                        // included, sends explicit RGB values; only "true" switches to
                        // AIMING_CONTROL with no color fields.
                        if (!action.colorType.equals("true")) {
                            controlParam["controlType"] = "COLOR_CONTROL"
                            // The stored channels are hex strings converted to decimal text, for
                            // example "FF" becomes "255" and "0a" becomes "10"; a non-hex value
                            // throws NumberFormatException here.
                            actions["red"] = action.red.toInt(16).toString()
                            actions["green"] = action.green.toInt(16).toString()
                            actions["blue"] = action.blue.toInt(16).toString()
                        } else {
                            controlParam["controlType"] = "AIMING_CONTROL"
                        }
                    }
                }
            } else if ((deviceType == "ZhiNengChuangLian_0FE60210")
                || (deviceType == "JingYinChuangLian_0FE60209")
                || (deviceType == "PingYiKaiChuangQi_0FE60211")
            ) {
                //curtains
                controlParam["controlType"] = "SWITCH_STOP"
                // Only the codes "01", "02" and "04" map to a state; any other switchState, null
                // included, still sends the command with an empty state string.
                actions["state"] = when (device.switchState) {
                    "01" -> {
                        "OPEN"
                    }
                    "02" -> {
                        "CLOSE"
                    }
                    "04" -> {
                        "STOP"
                    }
                    else -> {
                        ""
                    }
                }

            }
            else if( (deviceType == "ZhiNengChuangLian_0FAA0E02")){
                //smart curtains

                controlParam["controlType"] = when (device.switchState) {
                    "01" -> {
                        "TurnOnRequest"
                    }
                    "02" -> {
                        "TurnOffRequest"
                    }
                    "04" -> {
                        "PauseRequest"
                    }
                    else -> {
                        ""
                    }
                }
                // Same three codes as the controlType above, so both fields stay in step; an
                // unknown code sends an empty controlType and an empty state together.
                actions["state"] = when (device.switchState) {
                    "01" -> {
                        "ON"
                    }
                    "02" -> {
                        "OFF"
                    }
                    "04" -> {
                        "PAUSE"
                    }
                    else -> {
                        ""
                    }
                }
                actions["delayedTime"] ="0"
            }
            else {
                // lights
                controlParam["controlType"] = "DIRECT_CONTROL"
                // Switch codes are sent as their numeric digit ("01" becomes "1"); any other code
                // yields an empty controlState rather than skipping the command.
                actions["controlState"] = when (device.switchState) {
                    "01" -> {
                        "1"
                    }
                    "02" -> {
                        "2"
                    }
                    "04" -> {
                        "4"
                    }
                    else -> {
                        ""
                    }
                }
                // Throws if productType is null. Only the text after the first underscore is sent,
                // so "X_2" gives wayNumber "2", and "X_2_3" also gives "2".
                if (device.productType!!.contains("_")) {
                    actions["wayNumber"] = device.productType!!.split("_")[1]
                }
            }
            controlParam["actions"] = actions
            // The whole controlParam, actions included, is nested as a JSON string inside a flat
            // String map, so the receiver has to parse it a second time.
            val jsonStr = gson.toJson(controlParam)
            map["controlParam"] = jsonStr
        }
        return map
    }

    suspend fun controlDeviceSwitch(
        device: Device, gatewayMac: String
    ) = withContext(Dispatchers.IO) {
        deviceDao.controlDevice(
            params = getControlMap(device, gatewayMac)
        )
    }


    suspend fun OpenClosecontrolDeviceSwitch(
        device: Device, gatewayMac: String
    ) = withContext(Dispatchers.IO) {
        deviceDao.OpenClosecontrolDevice(
            params = getControlMap(device, gatewayMac)
        )
    }


    suspend fun controlDeviceSwitchWhite(
        device: Device, gatewayMac: String
    ) = withContext(Dispatchers.IO) {
        deviceDao.LampWhitecontrolDevice(
            params = getControlMapLamp(device, gatewayMac)
        )
    }


    /**
     * The percent argument is not used; the request is built only from the device's stored state.
     */
    suspend fun setLampWhiteColor(
        device: Device, gatewayMac: String, percent: Int
    ) = withContext(Dispatchers.IO) {
        deviceDao.setLampWhiteColor(
            params = getControlMapLamp(device, gatewayMac)
        )
    }

    /**
     * Same as getControlMap, except that the color light always goes to AIMING_CONTROL (unless
     * "FF") and device.property is never read.
     */
    private fun getControlMapLamp(
        device: Device, gatewayMac: String
    ): MutableMap<String, String> {
        val gson = Gson()
        val map = HashMap<String, String>()
        val deviceType = DeviceUtil.getDeviceType(device.od)
        if (device.type == 1) {
            map["deviceType"] = deviceType
            // Purpose CONTROL distributes control commands
            map["purpose"] = "CONTROL"
            val controlParam = HashMap<String, Any>()
            val actions = HashMap<String, Any>()
            controlParam["gatewayMac"] = gatewayMac
            controlParam["deviceMac"] = device.zigbeeMac!!
            actions["timeExpand"] = 0
            // In this variant no RGB fields are sent, so the lamp is driven in AIMING_CONTROL mode
            // whatever color is stored in the property.
            if (deviceType == "DuoCaiDeng_0FAA0B02") {
                // color light
                if (device.switchState.equals("FF")) {
                    controlParam["controlType"] = "CLOSE_CONTROL"
                } else {
                    controlParam["controlType"] = "AIMING_CONTROL"
                    actions["lightModel"] = "1"
                    actions["lighteness"] = "255"
                    actions["delayedTime"] = "0"
                }
            } else if ((deviceType == "ZhiNengChuangLian_0FE60210")
                || (deviceType == "JingYinChuangLian_0FE60209")
                || (deviceType == "PingYiKaiChuangQi_0FE60211")) {
                //curtains
                controlParam["controlType"] = "SWITCH_STOP"
                actions["state"] = when (device.switchState) {
                    "01" -> {
                        "OPEN"
                    }
                    "02" -> {
                        "CLOSE"
                    }
                    "04" -> {
                        "STOP"
                    }
                    else -> {
                        ""
                    }
                }

            }
            else if( (deviceType == "ZhiNengChuangLian_0FAA0E02")){
                //smart curtains

                controlParam["controlType"] = when (device.switchState) {
                    "01" -> {
                        "TurnOnRequest"
                    }
                    "02" -> {
                        "TurnOffRequest"
                    }
                    "04" -> {
                        "PauseRequest"
                    }
                    else -> {
                        ""
                    }
                }
                actions["state"] = when (device.switchState) {
                    "01" -> {
                        "ON"
                    }
                    "02" -> {
                        "OFF"
                    }
                    "04" -> {
                        "PAUSE"
                    }
                    else -> {
                        ""
                    }
                }
                actions["delayedTime"] ="0"
            }
            else {
                // lights
                controlParam["controlType"] = "DIRECT_CONTROL"
                actions["controlState"] = when (device.switchState) {
                    "01" -> {
                        "1"
                    }
                    "02" -> {
                        "2"
                    }
                    "04" -> {
                        "4"
                    }
                    else -> {
                        ""
                    }
                }
                // Same null and split rule as in getControlMap: throws if productType is null, and
                // only the segment after the first underscore is used.
                if (device.productType!!.contains("_")) {
                    actions["wayNumber"] = device.productType!!.split("_")[1]
                }
            }
            controlParam["actions"] = actions
            val jsonStr = gson.toJson(controlParam)
            map["controlParam"] = jsonStr

        }
        return map
    }

    suspend fun setLampColor(
        gatewayMac: String,
        device: Device,
        lightModel: String,
        red:String,
        green:String,
        blue:String,
        brightness:String
    ) = withContext(Dispatchers.IO) {
        deviceDao.setLampColor(
            gatewayMac = gatewayMac,
            device = device,
            lightModel = lightModel,
            red = red,
            green = green,
            blue = blue,
            brightness = brightness
        )
    }

    suspend fun setNewLampOpenModelColor(
         device: Device,mode: String
    ) = withContext(Dispatchers.IO) {
        deviceDao.setNewLampOpenModelColor(
            device = device,
            mode = mode
        )
    }
    suspend fun setNewLampOpenColor(device: Device,red: Int,green: Int,blue:Int) = withContext(Dispatchers.IO) {
        deviceDao.setNewLampOpenColor(device = device,red=red,green=green,blue=blue)
    }
    suspend fun NewLampWiteOpenColor(device: Device,brightness: Int) = withContext(Dispatchers.IO) {
        deviceDao.NewLampWiteOpenColor(device = device,brightness=brightness)
    }

    suspend fun setLampBrightness(
        gatewayMac: String,
        device: Device,
        lightModel: String,
        brightness: String
    ) = withContext(Dispatchers.IO) {
        deviceDao.setLampBrightness(
            gatewayMac = gatewayMac,
            device = device,
            brightness = brightness,
            lightModel = lightModel
        )
    }

    suspend fun setLampColorMode(
        gatewayMac: String,
        device: Device,
        mode:String,
        mode_value:String,
        red:Int=0,
        green:Int=0,
        blue:Int=0
    ) = withContext(Dispatchers.IO) {
        deviceDao.setLampColorMode(
            gatewayMac = gatewayMac,
            device = device,
            mode = mode,
            mode_speed_value = mode_value,
            red = red,
            green = green,
            blue = blue
        )
    }

    suspend fun controlCurtainPercent(
        device: Device, value: String, gatewayMac: String
    ) = withContext(Dispatchers.IO) {
        deviceDao.controlCurtainPercent(
            gatewayMac, device = device, percent = value
        )
    }
}
