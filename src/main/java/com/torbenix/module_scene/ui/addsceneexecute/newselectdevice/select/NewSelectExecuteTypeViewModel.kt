/*
 * Supplies choices for a scene's execute actions: the current home's rooms as a flow, and local
 * infrared and Zigbee devices fetched from the DeviceService that ARouter returns. Both device
 * lists are pruned against executeDevices, the actions already chosen, so it must be set before
 * the fetch calls; while it is null, nothing is removed on that basis. The Zigbee list is also
 * filtered by odIndex, deviceType and productType.
 */
package com.torbenix.module_scene.ui.addsceneexecute.newselectdevice.select

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.alibaba.android.arouter.launcher.ARouter
import com.torbenix.module_home.repo.RoomRepo
import com.torbenix.module_scene.entity.SmartExecuteDevice
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.service.DeviceService
import com.torbenix.service_home.db.entity.Room

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow

import pers.dpal.common.util.SPUtil

class NewSelectExecuteTypeViewModel : ViewModel() {
    val roomRepo = RoomRepo.INSTANCE
    val selectDevices = ArrayList<Device>()
    var selectCount = MutableLiveData<Int>()
    var executeDevices: List<SmartExecuteDevice>? = null

    fun fetchLocalHomeScenes(): Flow<List<Room>> {
        return flow {
            // The home id is read under "home_id" when collection starts, and each room list is
            // re-emitted unchanged; a repo error is swallowed, so the outer flow just completes.
            roomRepo.flowLocalRooms(SPUtil.getString("home_id"))
                .catch {
                    // 读取失败时不发射数据
                }.collect {
                    emit(it)
                }
        }
    }

    // 获取IR
    suspend fun fetchLocalIRs(): List<Device> {
        val irs = ARouter.getInstance().navigation(DeviceService::class.java)
            .fetchLocalIRs() as MutableList<Device>
        val iterator = irs.iterator()
        while (iterator.hasNext()){
            val next = iterator.next()
            // An IR device is hidden once an "INFRARED" action already uses its id.
            if (executeDevices?.any { it.deviceType == "INFRARED" && it.deviceId == next.id } == true){
                iterator.remove()
            }
        }
        return irs
    }

    // 获取zigbee设备 要排除触摸屏和输出设备
    suspend fun fetchLocalZigbees(): List<Device> {
        val zigbees = ARouter.getInstance().navigation(DeviceService::class.java)
            .fetchLocalZigbees() as MutableList<Device>
        val iterator = zigbees.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            // A device already used by an action with the same MAC and identify equal to od2 is
            // dropped, unless its od2 is in the listed codes, which stay selectable.
            if (executeDevices?.any { it.controlParam.deviceMac == next.zigbeeMac && it.identify == next.od2 } == true) {
                if (next.od2 !in listOf("0FAA0B02","0FAA0B03","0FAA0D02","0FAA0D03","0FAA0D04","0FAA0E02","0FE60203","0FE60207","0FE60209")) {
                    iterator.remove()
                }
            }
            when {
                next.odIndex == "0FAA" -> {
                    // 触摸屏里的双路调色温不能添加到场景逻辑的执行动作中
                    if (next.deviceType == "81") {
                        iterator.remove()
                    } else if (
                        // 智能触摸屏不可以
                        next.deviceType == "8A" && (next.productType!!.contains("02")) ||
                        next.productType!!.contains("08") ||
                        next.productType!!.contains("07") ||
                        next.productType!!.contains("10") ||
                        next.productType!!.contains("04") ||
                        next.productType!!.contains("06") ||
                        next.productType!!.contains("05") ||
                        next.productType!!.contains("03") ||
                        next.productType!!.contains("0A") ||
                        next.productType!!.contains("09")
                    ) {
                        // Since && binds tighter than ||, only 8A devices with no underscore in
                        // productType reach removal; for example productType "0A" is removed,
                        // while "0A_1" is kept.
                        if (next.deviceType == "8A" && !next.productType!!.contains("_")) {
                            iterator.remove()
                        }
                    }
                }
                next.odIndex == "0FC8" -> {
                    if (next.deviceType == "01" || next.deviceType == "03") {
                        // 窗帘、幕布不能设置连接
                        iterator.remove()
                    }
                }
                // 双路调色温不可以局部化
                next.odIndex == "0FE6" -> {
                    // This is an exact match on "02", unlike the substring checks in the 0FAA
                    // branch.
                    if (next.productType == "02") {
                        iterator.remove()
                    }
                }
                // 红外转发, 电视空调控制面板要排除
                next.odIndex == "0FBE" || next.odIndex == "0FB4" || next.odIndex == "0FBF" -> {
                    iterator.remove()
                }
            }
        }
        return zigbees
    }
}
