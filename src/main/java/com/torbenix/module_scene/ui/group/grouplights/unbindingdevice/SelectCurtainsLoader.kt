/*
 * Loads curtain devices and then rooms into the unbinding activity through two sequential flow
 * collections. The first fills activity.deviceList with the curtains already in the group. The
 * second builds one room tab and one GroupBindingFragment per tab. Every DeviceRoomEntity gets the
 * same deviceList reference, so the device pass must finish first. The loader keeps no state of
 * its own and writes only to the activity's fields.
 */
package com.torbenix.module_scene.ui.group.grouplights.unbindingdevice

import android.util.Log
import com.torbenix.module_scene.ui.group.grouplights.bindingdevice.bindingfragment.GroupBindingFragment
import com.torbenix.service_device.db.entity.DeviceEntity
import com.torbenix.service_device.db.entity.DeviceRoomEntity
import com.torbenix.service_home.db.entity.Room
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect

class SelectCurtainsLoader(
    private val activity: GroupUnBindingDeviceActivity
) {

    suspend fun load() {

        // Errors from the curtain flow are caught with an empty action, so a failure ends this
        // collection without rethrowing and load still goes on to the rooms.
        activity.viewModel.fetchLocalDeviceCurtains()
            .catch(
                action = {
                }
            ).collect {

                it.forEachIndexed { index, device ->

                    Log.d("deviceList:1 ", index.toString() + "deviceList" + activity.deviceList.size)

                    // Inside this lambda it is a groupDeviceList element, shadowing the emitted
                    // list; a device is kept only if its id matches some deviceId there, e.g.
                    // group ids [a, c] and emitted [a, b, c] keep a and c.
                    val status = activity.groupDeviceList.any {

                        device.id == it.deviceId
                    }

                    if (status) {

                        // it[index] is the same element as device; the fourteenth argument is
                        // fixed to false for every kept entity.
                        val deviceEntity =
                            DeviceEntity(

                                it[index].id,
                                it[index].name ?: "",
                                it[index].gatewayId,
                                it[index].roomId,
                                it[index].homeId,
                                it[index].zigbeeMac,
                                it[index].odIndex,
                                it[index].deviceType,
                                it[index].productType,
                                it[index].imgUrl ?: "",
                                it[index].roomName,
                                it[index].nowTime,
                                it[index].switchTime,
                                false,
                                it[index].lwbz,

                            )

                        activity.deviceList.add(deviceEntity)
                    }
                }
            }

        // Rooms are loaded only after the device flow has completed
        activity.viewModel.fetchLocalHomeScenes()
            .catch(
                action = {

                }
            ).collect { roomList ->

                activity.allRoomList = roomList as ArrayList<Room>

                // Tabs and fragments are appended in step, so tab i in groupBindingDeviceAdapter
                // lines up with fragment i in fragments; the two fixed tabs take positions 0 and
                // 1.
                activity.groupBindingDeviceAdapter.add(Room("", "", "全部", "", 0L, 0L, 0, 0))

                activity.deviceRoomEntity1.roomId = "all"

                activity.deviceRoomEntity1.deviceEntity = activity.deviceList

                activity.fragments.add(GroupBindingFragment.newInstance(activity.deviceRoomEntity1))


                activity.groupBindingDeviceAdapter.add(Room("", "", "无区域", "", 0L, 0L, 0, 0))

                activity.deviceRoomEntity2.roomId = ""

                activity.deviceRoomEntity2.deviceEntity = activity.deviceList

                activity.fragments.add(GroupBindingFragment.newInstance(activity.deviceRoomEntity2))


                for (room in roomList) {

                    Log.d("initData:at ", room.id.toString())

                    val deviceRoomEntity = DeviceRoomEntity()

                    deviceRoomEntity.roomId = room.id
                    deviceRoomEntity.deviceEntity = activity.deviceList

                    activity.groupBindingDeviceAdapter.add(room)

                    activity.fragments.add(GroupBindingFragment.newInstance(deviceRoomEntity))

                }

                // Each emission of the room flow appends another full set of tabs and fragments
                // before these refreshes run.
                activity.simpleVPAdapter.notifyDataSetChanged()

                activity.groupBindingDeviceAdapter.notifyDataSetChanged()

            }
    }
}
