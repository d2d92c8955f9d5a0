/*
 * Fills the activity's deviceList with color-type devices that are already in the group, then
 * builds the room tabs and their fragments. Errors from either flow are caught by empty catch
 * blocks, so a failing flow just ends without emitting. The room step starts only after the device
 * flow finishes, so the fragments get the filled list. Tabs and fragments are appended in the same
 * order, which keeps tab and page indexes aligned.
 */
package com.torbenix.module_scene.ui.group.grouplights.unbindingdevice

import android.util.Log
import com.torbenix.module_scene.ui.group.grouplights.bindingdevice.bindingfragment.GroupBindingFragment
import com.torbenix.service_device.db.entity.DeviceEntity
import com.torbenix.service_device.db.entity.DeviceRoomEntity
import com.torbenix.service_home.db.entity.Room
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect

class TemperatureColorLoader(private val activity: GroupUnBindingDeviceActivity){

    // 加载颜色类设备，保留已在分组中的设备，随后加载房间数据
    suspend fun load() {
        activity.viewModel.fetchLocalDeviceColor().catch {
        }.collect {
            // Each fetched device is checked against every entry of groupDeviceList by id, which
            // takes n×m comparisons.
            for (i in 0 until it.size) {
                var isHave = false
                Log.d("deviceList:1 ", i.toString() + "deviceList" + activity.deviceList.size.toString())
                for (deviceBean in activity.groupDeviceList) {
                    if (it[i].id == deviceBean.deviceId) {
                        isHave = true
                        break
                    }
                }
                // Only matches are kept; for example, fetched ids A, B, C against a group holding
                // B adds just B.
                if (isHave) {
                    // Builds a new DeviceEntity from the fetched row: a null name or imgUrl
                    // becomes an empty string, and a constant false is passed in the fourteenth
                    // position.
                    activity.deviceList.add(DeviceEntity(it[i].id,it[i].name?:"",it[i].gatewayId,it[i].roomId,it[i].homeId,it[i].zigbeeMac
                    ,it[i].odIndex,it[i].deviceType,it[i].productType,it[i].imgUrl?:""
                    ,it[i].roomName,it[i].nowTime,it[i].switchTime,false,it[i].lwbz))
                }
            }
        }
        // Each emission appends the two fixed tabs and then every room again; nothing here clears
        // earlier entries.
        activity.viewModel.fetchLocalHomeScenes().catch {
        }.collect {  rooms ->
            activity.allRoomList = rooms as ArrayList<Room>
                // 添加"全部"房间
                activity.groupBindingDeviceAdapter.add(Room("", "", "全部", "", 0, 0, 0,0))
                activity.deviceRoomEntity1.roomId = "all"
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
                    val deviceRoom = DeviceRoomEntity()
                    deviceRoom.roomId = it.id
                    deviceRoom.deviceEntity = activity.deviceList
                    activity.groupBindingDeviceAdapter.add(it)
                    activity.fragments.add(GroupBindingFragment.newInstance(deviceRoom))
                }

                // Notifies both adapters only after the tabs and fragments are all appended.
                activity.simpleVPAdapter.notifyDataSetChanged()
                activity.groupBindingDeviceAdapter.notifyDataSetChanged()
        }
    }

}
