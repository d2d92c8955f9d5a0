/*
 * Fills the host activity's shared state in two steps: lamp devices, then room tabs. load collects
 * the lamp flow through SelectLampDeviceCollector, which is given this loader, and sends any error
 * to SelectLampDeviceErrorHandler. loadRooms then writes allRoomList, the tab adapter, the
 * fragment list and the two shared DeviceRoomEntity objects on the activity. Tabs and fragments
 * are appended in step, so each tab index matches its page index.
 */
package com.torbenix.module_scene.ui.group.grouplights.unbindingdevice

import android.util.Log
import com.torbenix.module_scene.ui.group.grouplights.bindingdevice.bindingfragment.GroupBindingFragment
import com.torbenix.service_device.db.entity.DeviceRoomEntity
import com.torbenix.service_home.db.entity.Room
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect

class SelectLampLoader(val activity: GroupUnBindingDeviceActivity) {
    // 加载灯数据，随后加载房间数据
    suspend fun load() {
        activity.viewModel.fetchLocalLamp()
            .catch { SelectLampDeviceErrorHandler().apply { this@catch.onError(it) } }
            .collect(SelectLampDeviceCollector(this))
        // collect suspends until the lamp flow ends, so the room tabs are built only after device
        // loading is done.
        loadRooms()
    }

    // 加载房间数据
    suspend fun loadRooms() {
        activity.viewModel.fetchLocalHomeScenes()
            .catch { SelectLampRoomErrorHandler().apply { this@catch.onError(it) } }
            .collect { rooms ->
                activity.allRoomList = rooms as ArrayList<Room>
                // 添加"全部"房间
                activity.groupBindingDeviceAdapter.add(Room("", "", "全部", "", 0, 0, 0,0))
                // "all" marks the catch-all tab, while the "no area" tab below uses an empty
                // roomId.
                activity.deviceRoomEntity1.roomId = "all"
                // The same activity.deviceList reference is handed to every tab, so each fragment
                // sees one shared list.
                activity.deviceRoomEntity1.deviceEntity = activity.deviceList
                activity.fragments.add(GroupBindingFragment.newInstance(activity.deviceRoomEntity1))

                // 添加"无区域"房间
                activity.groupBindingDeviceAdapter.add(Room("", "", "无区域", "", 0, 0, 0,0))
                activity.deviceRoomEntity2.roomId = ""
                activity.deviceRoomEntity2.deviceEntity = activity.deviceList
                activity.fragments.add(GroupBindingFragment.newInstance(activity.deviceRoomEntity2))

                // 添加具体房间
                rooms.forEach {
                    Log.d("initData:at ", it.id.toString())
                    // Each real room gets a fresh DeviceRoomEntity, unlike the two fixed tabs,
                    // which reuse the activity's entities; with 3 rooms this gives 5 tabs, ordered
                    // all, no area, then the rooms.
                    val deviceRoom = DeviceRoomEntity()
                    deviceRoom.roomId = it.id
                    deviceRoom.deviceEntity = activity.deviceList
                    activity.groupBindingDeviceAdapter.add(it)
                    activity.fragments.add(GroupBindingFragment.newInstance(deviceRoom))
                }

                // Both adapters are notified once, after all tabs and fragments are appended.
                activity.simpleVPAdapter.notifyDataSetChanged()
                activity.groupBindingDeviceAdapter.notifyDataSetChanged()
            }
    }

}
