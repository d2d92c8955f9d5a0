/*
 * Builds the two-colour-temperature lamp selection screen of GroupBindingDeviceActivity, using the
 * same steps as the plain lamp loader. It first fills deviceList from fetchLocalDeviceColor,
 * leaving out devices already in groupDeviceList. Then it adds the all page, the no-area page and
 * one page per room. Each page shares that one deviceList.
 */
package com.torbenix.module_scene.ui.group.grouplights.bindingdevice

import com.torbenix.module_scene.ui.group.grouplights.bindingdevice.bindingfragment.GroupBindingFragment
import com.torbenix.service_device.db.entity.DeviceEntity
import com.torbenix.service_device.db.entity.DeviceRoomEntity
import com.torbenix.service_home.db.entity.Room
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect

/** 选择双色温灯设备 Tab 加载：排除已绑定设备后，构造全部、无区域及各房间的分页 */
internal suspend fun GroupBindingDeviceActivity.loadSelectTwoTemperatureColor() {
    viewModel.fetchLocalDeviceColor()
        .catch { }
        .collect {
            // The current group's device ids. A device with a matching id is not offered again.
            val oldColorDeviceId = arrayListOf<String?>().apply {
                groupDeviceList.forEach {
                    add(it.deviceId)
                }
            }
            for (i in it.indices) {
                if (!oldColorDeviceId.contains(it[i].id)) {
                    // A null name or imgUrl is stored as an empty string, and the boolean flag
                    // starts as false for every new entry.
                    var colorDevice = DeviceEntity(it[i].id,
                            it[i].name ?: "",
                            it[i].gatewayId,
                            it[i].roomId,
                            it[i].homeId,
                            it[i].zigbeeMac,
                            it[i].odIndex,
                            it[i].deviceType,
                            it[i].productType,
                            it[i].imgUrl ?: "",
                            it[i].roomName,
                            it[i].nowTime,
                            it[i].switchTime,
                            false,
                            it[i].lwbz)
                    deviceList.add(colorDevice)
                }
            }
        }
    //构造全部设备列表
    viewModel.fetchLocalHomeScenes()
        .catch { }
        .collect {
            // Reached only after the colour device flow has completed, since collect suspends
            // until then. This ordering means each page is given a deviceList that is already
            // filled.
            allRoomList = it as ArrayList<Room>
            groupBindingDeviceAdapter.add(Room("", "", "全部", "", 0, 0, 0, 0))
            // The roomId "all" marks the page that holds every device. Room pages use the room's
            // own id.
            deviceRoomEntity1.roomId = "all"
            deviceRoomEntity1.deviceEntity = deviceList
            fragments.add(GroupBindingFragment.newInstance(deviceRoomEntity1))
            groupBindingDeviceAdapter.add(Room("", "", "无区域", "", 0, 0, 0, 0))
            deviceRoomEntity2.roomId = ""
            deviceRoomEntity2.deviceEntity = deviceList
            fragments.add(GroupBindingFragment.newInstance(deviceRoomEntity2))
            // One tab and one page per room, added in the same order so the adapter and the
            // fragments list stay aligned by index.
            allRoomList.forEach { room ->
                val deviceRoomEntity = DeviceRoomEntity()
                deviceRoomEntity.roomId = room.id
                deviceRoomEntity.deviceEntity = deviceList
                groupBindingDeviceAdapter.add(room)
                fragments.add(GroupBindingFragment.newInstance(deviceRoomEntity))
            }
            // Refreshes the pager and the tab adapter only after all pages and tabs have been
            // added.
            simpleVPAdapter.notifyDataSetChanged()
            groupBindingDeviceAdapter.notifyDataSetChanged()
        }
}
