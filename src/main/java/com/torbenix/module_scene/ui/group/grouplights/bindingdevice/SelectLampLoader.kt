/*
 * Fills the lamp selection screen of GroupBindingDeviceActivity in two steps, one after the other.
 * First it copies each local lamp that is not already in groupDeviceList into deviceList. Then it
 * builds one tab and one GroupBindingFragment page for "all", one for "no area" and one for each
 * room. Every page gets the same deviceList object and differs only in roomId. SelectLampLoader
 * only forwards to this function.
 */
package com.torbenix.module_scene.ui.group.grouplights.bindingdevice

import com.torbenix.module_scene.ui.group.grouplights.bindingdevice.bindingfragment.GroupBindingFragment
import com.torbenix.service_device.db.entity.DeviceEntity
import com.torbenix.service_device.db.entity.DeviceRoomEntity
import com.torbenix.service_home.db.entity.Room
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect

/** 选择灯设备 Tab 加载：排除已绑定设备后，构造全部、无区域及各房间的分页 */
internal suspend fun GroupBindingDeviceActivity.loadSelectLamp() {
    viewModel.fetchLocalLamp()
        .catch { }
        .collect {
            // Ids of devices already bound to the group. A lamp with one of these ids is skipped:
            // if A is bound and the flow emits A and B, only B is added.
            val oldLampDeviceId = arrayListOf<String?>().apply {
                groupDeviceList.forEach {
                    add(it.deviceId)
                }
            }
            for (i in it.indices) {
                if (!oldLampDeviceId.contains(it[i].id)) {
                    // Copies the lamp into a new DeviceEntity with the boolean flag set to false.
                    // A null name or image URL becomes an empty string.
                    val lampDevice = DeviceEntity(it[i].id,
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
                    deviceList.add(lampDevice)
                }
            }
        }
    // Starts only after the lamp flow completes, because collect suspends until then, so
    // deviceList is already filled. Errors from either flow are dropped silently by the empty
    // catch.
    viewModel.fetchLocalHomeScenes()
        .catch { }
        .collect {
            allRoomList = it as ArrayList<Room>
            //构造全部设备列表
            groupBindingDeviceAdapter.add(Room("", "", "全部", "", 0, 0, 0, 0))
            deviceRoomEntity1.roomId = "all"
            deviceRoomEntity1.deviceEntity = deviceList
            fragments.add(GroupBindingFragment.newInstance(deviceRoomEntity1))
            groupBindingDeviceAdapter.add(Room("", "", "无区域", "", 0, 0, 0, 0))
            // The no-area page differs from the all page only by this empty roomId.
            deviceRoomEntity2.roomId = ""
            deviceRoomEntity2.deviceEntity = deviceList
            fragments.add(GroupBindingFragment.newInstance(deviceRoomEntity2))
            allRoomList.forEach { room ->
                val deviceRoomEntity = DeviceRoomEntity()
                deviceRoomEntity.roomId = room.id
                deviceRoomEntity.deviceEntity = deviceList
                groupBindingDeviceAdapter.add(room)
                fragments.add(GroupBindingFragment.newInstance(deviceRoomEntity))
            }
            // Both adapters are notified after the lists are filled, so the pager and the tab
            // strip show the new pages together.
            simpleVPAdapter.notifyDataSetChanged()
            groupBindingDeviceAdapter.notifyDataSetChanged()
        }
}

/** 选择灯设备 Tab 加载器，页面由 [SelectLampDeviceCollector] 通过 activity 取得 */
internal class SelectLampLoader(
    val activity: GroupBindingDeviceActivity,
) {
    /**
     * Suspends until both flows in loadSelectLamp have finished.
     */
    suspend fun load() = activity.loadSelectLamp()
}
