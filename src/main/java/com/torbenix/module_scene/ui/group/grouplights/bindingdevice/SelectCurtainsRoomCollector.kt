/*
 * Builds room tabs and their fragments in lockstep, so tab position i always shows fragment i. Two
 * fixed tabs come first, "全部" with roomId "all" and "无区域" with roomId "", then one per emitted
 * room in list order; three rooms give five tabs and five fragments.
 */
package com.torbenix.module_scene.ui.group.grouplights.bindingdevice

import com.torbenix.module_scene.ui.group.grouplights.bindingdevice.bindingfragment.GroupBindingFragment
import com.torbenix.service_device.db.entity.DeviceRoomEntity
import com.torbenix.service_home.db.entity.Room
import kotlinx.coroutines.flow.FlowCollector

/**
 * 把本地所有场景（Room）映射到房间 Tab + 对应 Fragment。
 */
internal class SelectCurtainsRoomCollector(
    private val loader: SelectCurtainsLoader,
) : FlowCollector<List<Room>> {

    override suspend fun emit(value: List<Room>) {
        loader.activity.allRoomList = value as ArrayList<Room>
        loader.activity.groupBindingDeviceAdapter.add(Room("", "", "全部", "", 0, 0, 0, 0))
        // The two fixed entries reuse the activity's deviceRoomEntity1 and deviceRoomEntity2
        // instances, while each real room gets a new DeviceRoomEntity.
        loader.activity.deviceRoomEntity1.roomId = "all"
        loader.activity.deviceRoomEntity1.deviceEntity = loader.activity.deviceList
        loader.activity.fragments.add(
            GroupBindingFragment.newInstance(loader.activity.deviceRoomEntity1)
        )
        loader.activity.groupBindingDeviceAdapter.add(Room("", "", "无区域", "", 0, 0, 0, 0))
        loader.activity.deviceRoomEntity2.roomId = ""
        loader.activity.deviceRoomEntity2.deviceEntity = loader.activity.deviceList
        loader.activity.fragments.add(
            GroupBindingFragment.newInstance(loader.activity.deviceRoomEntity2)
        )
        for (i in value.indices) {
            val deviceRoomEntity = DeviceRoomEntity()
            deviceRoomEntity.roomId = value[i].id
            deviceRoomEntity.deviceEntity = loader.activity.deviceList
            loader.activity.groupBindingDeviceAdapter.add(value[i])
            loader.activity.fragments.add(GroupBindingFragment.newInstance(deviceRoomEntity))
        }
        // Both adapters are refreshed once, after every tab and fragment has been added.
        loader.activity.simpleVPAdapter.notifyDataSetChanged()
        loader.activity.groupBindingDeviceAdapter.notifyDataSetChanged()
    }
}
