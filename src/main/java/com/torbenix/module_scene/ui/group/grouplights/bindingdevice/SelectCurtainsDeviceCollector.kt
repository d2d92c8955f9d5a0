/*
 * Turns each emitted list of curtain devices into DeviceEntity rows for the binding screen,
 * skipping any device whose id equals a deviceId in the activity's groupDeviceList. Matching is a
 * nested linear scan over both lists, and rows are appended to the shared deviceList without
 * clearing it, so a second emission adds its devices again.
 */
package com.torbenix.module_scene.ui.group.grouplights.bindingdevice

import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.db.entity.DeviceEntity
import kotlinx.coroutines.flow.FlowCollector

/**
 * 接收本地已注册的窗帘设备，过滤掉群组内已绑定的，把可绑定的填充到 [GroupBindingDeviceActivity.deviceList]。
 */
internal class SelectCurtainsDeviceCollector(
    private val loader: SelectCurtainsLoader,
) : FlowCollector<List<Device>> {

    override suspend fun emit(value: List<Device>) {
        for (i in value.indices) {
            var deviceSign = true
            for (c in loader.activity.groupDeviceList.indices) {
                if (value[i].id == loader.activity.groupDeviceList[c].deviceId) {
                    deviceSign = false
                    break
                }
            }
            // Null name and imgUrl become empty strings, and every new row gets the boolean
            // argument false.
            if (deviceSign) {
                loader.activity.deviceList.add(
                    DeviceEntity(
                        value[i].id, value[i].name ?: "", value[i].gatewayId,
                        value[i].roomId, value[i].homeId, value[i].zigbeeMac,
                        value[i].odIndex, value[i].deviceType, value[i].productType,
                        value[i].imgUrl ?: "", value[i].roomName, value[i].nowTime,
                        value[i].switchTime, false, value[i].lwbz,
                    )
                )
            }
        }
    }
}
