/*
 * Wraps deviceRepo calls for lamp colour, white light, gear and delay-off features, and keeps the
 * locally stored device in step after successful colour commands. The two colour methods first
 * send the command and, only on success, read the device's property JSON as LampAction, overwrite
 * colour fields, then store switch state "01" and the rewritten JSON. Other methods pass straight
 * through to deviceRepo.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.lamp

import android.util.Log

import com.torbenix.module_device.entity.DelayedDeviceBean
import com.torbenix.module_device.ui.devicedetail.DeviceDetailViewModel
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.deviceaction.LampAction
import com.example.penn.jz_core.util.DataTypeUtil
import com.google.gson.Gson

import java.math.BigDecimal

import kotlin.math.roundToInt

import pers.dpal.common.net.BaseResponse

class NewLampViewModel : DeviceDetailViewModel() {
    suspend fun NewLampOpenModelColor(
        device: Device,
        model: String
    ): BaseResponse<String> {
        return deviceRepo.setNewLampOpenModelColor(device, model)
    }

    suspend fun UpdateLampSwitch(
        device: Device, value: String
    ) {
        // Writes only the local switch state; nothing is sent to the device here.
        deviceRepo.updateByswitchState(device.id, value)
    }

    suspend fun NewLampOpenColor(
        device: Device, red: Int, green: Int, blue: Int
    ): BaseResponse<String> {
        val result = deviceRepo.setNewLampOpenColor(device, red, green, blue)
        //修改状态
        if (result.success) {
            // A null or empty property string makes Gson return null, so a fresh LampAction is
            // used and earlier fields are lost.
            var tempAction = Gson().fromJson(
                device.property,
                LampAction::class.java
            ) ?: LampAction()
            // Each channel is stored as hex text from DataTypeUtil, not as an Int.
            tempAction.red = DataTypeUtil.decimalToHex(red)
            tempAction.green = DataTypeUtil.decimalToHex(green)
            tempAction.blue = DataTypeUtil.decimalToHex(blue)
            // Marks colour mode; NewLampWiteOpenColor sets "true" for white mode.
            tempAction.colorType = "false"
            val gateProp = Gson().toJson(tempAction)
            // Local state is changed only after a successful command; on failure the stored device
            // is untouched and the failed response is still returned.
            deviceRepo.updateByswitchState(device.id, "01")
            deviceRepo.updateLocalProperty(device.id, gateProp)
        }
        return result
    }

    suspend fun updateRemoteGear(deviceId: String, gearValue: Int): BaseResponse<String> =
        deviceRepo.updateRemoteGear(deviceId, gearValue)

    suspend fun updateLocalProperty(deviceId: String, gearValue: Int) {
        // Replaces the whole stored property with just {"duration": gearValue}; the other keys
        // written by the colour methods are not kept.
        val map = HashMap<String, Int>()
        map["duration"] = gearValue
        val json = Gson().toJson(map)
        deviceRepo.updateLocalProperty(deviceId, json)
    }

    suspend fun NewLampWiteOpenColor(device: Device, brightness: Int): BaseResponse<String> {
        val result = deviceRepo.NewLampWiteOpenColor(device, brightness)
        if (result.success) {
            val tempAction = Gson().fromJson(device.property, LampAction::class.java) ?: LampAction()
            // Turns a 0–100 percent into a 0–255 channel: the rate is rounded HALF_UP to two
            // decimals first. Example: 50 gives 0.50, 255×0.50 = 127.5, and roundToInt gives 128;
            // 33 gives 0.33, 84.15, then 84.
            val value1: BigDecimal = BigDecimal(brightness.toDouble().toString())
            val value2: BigDecimal = BigDecimal(100.toDouble().toString())
            val brightRate: Double = value1.divide(value2, 2, BigDecimal.ROUND_HALF_UP).toDouble()
            val blightAction: Int = 255.times(brightRate).roundToInt()
            tempAction.white = DataTypeUtil.decimalToHex(blightAction)
            // Only white and colorType change; the stored red, green and blue values stay as they
            // were.
            tempAction.colorType = "true"
            Log.d("NewLampWiteOpenColor: ", DataTypeUtil.decimalToHex(blightAction))
            val gateProp = Gson().toJson(tempAction)
            deviceRepo.updateByswitchState(device.id, "01")
            deviceRepo.updateLocalProperty(device.id, gateProp)
        }
        return result
    }
    suspend fun updateLocalDelayTime(deviceId: String, actions: String) {
        // Stores the given actions text as is, through updateByDeviceId.
        deviceRepo.updateByDeviceId(deviceId, actions)
    }
    suspend fun RequestDelayInterface(device: Device, delayTime: Int) : BaseResponse<String>{
        return deviceRepo.RequestDelayLampInterface(device,delayTime)
    }
    suspend fun CancelSendingDelay(device: Device): BaseResponse<String> {
        return deviceRepo.CancelSendingDelayLamp(device)
    }
    suspend fun QueryDevicedelaytime(gatewayMac: String): DelayedDeviceBean? {
        // Yields null when the response carries no dataObject, so callers must handle a missing
        // delay.
        return deviceRepo.queryDevicedelaytime(gatewayMac).dataObject
    }
}
