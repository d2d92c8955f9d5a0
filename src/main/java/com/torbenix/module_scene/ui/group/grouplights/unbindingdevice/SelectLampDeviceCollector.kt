/*
 * Filters each emitted device list down to the devices already in the group and appends them as
 * DeviceEntity objects to loader.activity.deviceList, the same work the curtain loader does
 * inline.
 */
package com.torbenix.module_scene.ui.group.grouplights.unbindingdevice

import android.util.Log
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.db.entity.DeviceEntity
import kotlinx.coroutines.flow.FlowCollector

class SelectLampDeviceCollector(
    private val loader: SelectLampLoader
) : FlowCollector<List<Device>> {

    override suspend fun emit(value: List<Device>) {

        value.forEachIndexed { index, device ->

            Log.d("deviceList:1 ", index.toString() + "deviceList" + loader.activity.deviceList.size)

            // The inner it is a groupDeviceList entry, so a device matching no deviceId there is
            // skipped.
            val status = loader.activity.groupDeviceList.any {

                device.id == it.deviceId
            }

            if (status) {

                val deviceEntity =
                    DeviceEntity(

                        value[index].id,
                        value[index].name ?: "",
                        value[index].gatewayId,
                        value[index].roomId,
                        value[index].homeId,
                        value[index].zigbeeMac,
                        value[index].odIndex,
                        value[index].deviceType,
                        value[index].productType,
                        value[index].imgUrl ?: "",
                        value[index].roomName,
                        value[index].nowTime,
                        value[index].switchTime,
                        false,
                        value[index].lwbz,

                    )

                // Entries are only appended, so a later emission adds its matches after the
                // earlier ones, including devices already present.
                loader.activity.deviceList.add(deviceEntity)
            }
        }

    }

}
