/*
 * Holds a Zigbee lamp's chosen color, brightness, color mode and transition, and sends them to the
 * lamp through its local gateway. Each suspend action looks up the gateway from the device's
 * gatewayId, then hands the gateway's zigbeeMac and the device to deviceRepo. Callers set the
 * fields first, then call an action. White gets its own handling, as a switch command or a raw
 * brightness instead of RGB values.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.lamp

import android.graphics.Color
import com.torbenix.module_device.ui.devicedetail.DeviceDetailViewModel

class LampViewModel : DeviceDetailViewModel() {
    /**
     * Payloads are passed along with the mode name in setLampColorMode; colorMode must be one of
     * these keys, or the !! lookup throws.
     */
    var colorModes = mapOf(
        "SALTUS_STEP" to "0A01000501",
        "GRADUAL" to "090101",
        "BREATH" to "0B0301"
    )

    var colorMode = "SALTUS_STEP"
    var transformMode = 1
    var color = Color.WHITE
    /**
     * HSV value in 0..1; setLampColor replaces it with the value of the chosen color, so pure red
     * gives 1.0.
     */
    var brightness = 1f


    suspend fun setLampColor() {
        val gatewayId = mDevice!!.gatewayId!!
        val localGateway = gatewayRepo.fetchLocalGateway(gatewayId)
        // white is sent as a plain switch command instead of a color
        if (color == Color.WHITE) {
            mDevice?.switchState = "01"
            deviceRepo.controlDeviceSwitchWhite(mDevice!!, localGateway!!.zigbeeMac!!)
            return
        }


        // Stores switch state "01" before sending the color, as setLampColorMode does; closeLamp
        // stores "02".
        deviceRepo.updateByswitchState(mDevice!!.id, "01")
        val hsv = FloatArray(3)
        Color.RGBToHSV(Color.red(color), Color.green(color), Color.blue(color), hsv)
        brightness = hsv[2]
        deviceRepo.setLampColor(
            localGateway!!.zigbeeMac!!,
            mDevice!!,
            transformMode.toString(),
            Color.red(color).toString(),
            Color.green(color).toString(),
            Color.blue(color).toString(),
            brightness.toString()
        )
    }

    suspend fun setLampWhiteColor() {
        val gatewayId = mDevice!!.gatewayId!!
        val localGateway = gatewayRepo.fetchLocalGateway(gatewayId)
        mDevice?.switchState = "01"
        deviceRepo.controlDeviceSwitchWhite(mDevice!!, localGateway!!.zigbeeMac!!)
    }


    suspend fun closeLamp() {
        deviceRepo.updateByswitchState(mDevice!!.id, "02")
        val gatewayId = mDevice!!.gatewayId!!
        val localGateway = gatewayRepo.fetchLocalGateway(gatewayId)
        // The stored state is "02", but the in-memory device is set to "FF" before the switch
        // command is sent.
        mDevice?.switchState = "FF"
        deviceRepo.controlDeviceSwitch(mDevice!!, localGateway!!.zigbeeMac!!)

    }

    //调节亮度
    suspend fun setLampBrightness() {
        val gatewayId = mDevice!!.gatewayId!!
        val localGateway = gatewayRepo.fetchLocalGateway(gatewayId)
        if (color == Color.WHITE) {
            // White sends the brightness scaled to 0..255 and truncated: 0.5 gives 127.
            deviceRepo.setLampBrightness(
                localGateway!!.zigbeeMac!!,
                mDevice!!,
                transformMode.toString(),
                (brightness * 255).toInt().toString()
            )
        } else {
            // keep hue and saturation, replace the value with the chosen brightness
            val hsv = FloatArray(3)
            Color.RGBToHSV(Color.red(color), Color.green(color), Color.blue(color), hsv)
            // For example, red (255,0,0) at brightness 0.5 becomes a red about half as bright, and
            // that is sent as RGB.
            hsv[2] = brightness
            val setColor = Color.HSVToColor(hsv)
            deviceRepo.setLampColor(
                localGateway!!.zigbeeMac!!,
                mDevice!!,
                transformMode.toString(),
                Color.red(setColor).toString(),
                Color.green(setColor).toString(),
                Color.blue(setColor).toString(),
                brightness.toString()
            )
        }
    }

    suspend fun setLampColorMode() {
        deviceRepo.updateByswitchState(mDevice!!.id, "01")
        val gatewayId = mDevice!!.gatewayId!!
        val localGateway = gatewayRepo.fetchLocalGateway(gatewayId)
        deviceRepo.setLampColorMode(
            localGateway!!.zigbeeMac!!,
            mDevice!!,
            colorMode,
            colorModes[colorMode]!!,
            Color.red(color),
            Color.green(color),
            Color.blue(color)
        )
    }
}
