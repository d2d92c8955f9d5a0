/*
 * Fetches a home's Wi-Fi devices; on success, subscribes an MQTT topic per device wifiMac and
 * stores the list.
 */
package com.torbenix.module_device.repo

import android.util.Log
import com.torbenix.module_mqtt.MqttManager
import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest

/**
 * 获取wifi设备列表
 */
internal suspend fun CoroutineScope.fetchWifiDevicesRequest(repo: DeviceRepo, homeId: String) = easyRequest {
    val response = repo.wifiApi.fetchWifiDevices(homeId)
    Log.d("deleteDevice: ",3.toString() )
    // Clearing before the success check means a failed request leaves this home with no cached
    // Wi-Fi devices.
    repo.deviceDao.clearWifiDevices(homeId)
    if (response.success) {
        response.dataObject?.let {
            it.forEach {
                MqttManager.instance.subscribeTopic("client/cmotor/_" + it.wifiMac)
            }
            repo.deviceDao.insert(*it.toTypedArray())
        }
    }
    return@easyRequest response
}
