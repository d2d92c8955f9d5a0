/*
 * Supplies the device-selection screen with two kinds of data: a list of DeviceTypeEntity parsed
 * with Gson from the bundled devices.json asset, and the gateway of the home whose id is stored
 * under "home_id" in SPUtil. fetchDeviceList reads the asset text through getDevicesJson before
 * parsing it. fetchCurrentGateway is a suspend call, so it has to run inside a coroutine.
 */
package com.torbenix.module_device.ui.adddevice.selectdevice

import android.content.Context

import androidx.lifecycle.ViewModel

import com.torbenix.module_device.entity.DeviceTypeEntity
import com.torbenix.module_device.repo.GatewayRepo
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

import pers.dpal.common.util.SPUtil

class SelectDeviceViewModel: ViewModel() {

    fun fetchDeviceList(context:Context):List<DeviceTypeEntity> {
        val json = getDevicesJson(context)
        // The anonymous TypeToken subclass keeps the List element type at runtime, so Gson builds
        // DeviceTypeEntity objects instead of generic maps.
        return Gson().fromJson(json ?: "", object :TypeToken<List<DeviceTypeEntity>>(){}.type)
    }

    suspend fun fetchCurrentGateway() = GatewayRepo.INSTANCE.fetchLocalHomeGateway2(SPUtil.getString("home_id"))

    private fun getDevicesJson(context:Context):String {
        val message = StringBuilder()
        val assetManager = context.assets
        try {
            val bf = BufferedReader(InputStreamReader(assetManager.open("devices.json")))
            while (true) {
                // Lines are joined without their line breaks, which does not change the JSON. The
                // loop ends when readLine returns null at the end of the stream.
                val line: String = bf.readLine() ?: break
                message.append(line)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return message.toString()
    }
}
