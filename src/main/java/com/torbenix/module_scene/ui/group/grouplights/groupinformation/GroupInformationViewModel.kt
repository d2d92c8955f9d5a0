/*
 * Exposes group, device and group-device relation operations to the group information screen by
 * delegating to three repository singletons. Calls wrapped in cold flows run their repository work
 * only when a collector subscribes, once per collection, while the suspend functions run directly
 * in the caller's coroutine. Device lookups find the current home's gateway through a
 * router-provided DeviceService and the home_id preference, then filter or build Device objects
 * for the types "light" and "curtain".
 */
package com.torbenix.module_scene.ui.group.grouplights.groupinformation

import androidx.lifecycle.ViewModel
import com.alibaba.android.arouter.launcher.ARouter
import com.torbenix.module_device.repo.DeviceRepo
import com.torbenix.module_scene.repo.GroupDeviceRelationRepo
import com.torbenix.module_scene.repo.GroupRepo
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.db.entity.Gateway
import com.torbenix.service_device.service.DeviceService
import com.torbenix.service_scene.db.entity.Group
import com.torbenix.service_scene.db.entity.GroupDeviceRelationBean
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import pers.dpal.common.util.SPUtil

class GroupInformationViewModel : ViewModel() {

    val groupRepo = GroupRepo.INSTANCE
    val deviceRepo = DeviceRepo.INSTANCE
    val groupDeviceRelationRepo = GroupDeviceRelationRepo.INSTANCE

    /**
     * The rename call runs on each collection, and its single result is emitted.
     */
    fun UpdateScene(group: Group,name:String) = flow {
        emit(groupRepo.Modifygroupnetwork(group,name))
    }

    suspend fun updateGroupnameScenes(group: Group, name:String) {
        groupRepo.updateGroupnameScenes(name,group.id)
    }

    /**
     * fetchGroups runs to completion before the local flow is subscribed, so each collection first
     * waits for that call and then forwards every local emission.
     */
    fun fetchLocalGroupScenes()= flow {
        groupRepo.fetchGroups()
        emitAll(groupRepo.fetchLocalGroupScenes())
    }
    suspend fun wordlocaldevice(groupid:String) =groupDeviceRelationRepo.fetchLocalDeviceRelation(groupid)
    suspend fun wordlocaldeviceNotFlow(groupid:String) =
        groupDeviceRelationRepo.fetchLocalDeviceRelationNotFlow(groupid)

    suspend fun deleteDeviceGroup(groupDeviceRelationBean: GroupDeviceRelationBean) = groupRepo.DeleteDeviceGroup(groupDeviceRelationBean)

    suspend fun deleteDeviceGroupBenDi(groupDeviceRelationBeanId: String) {
        groupRepo.DeleteRelation(groupDeviceRelationBeanId)
    }

    /**
     * The empty catch swallows upstream errors, so the stream just ends without emitting; any type
     * other than light or curtain never emits.
     */
    suspend fun selefecthLocaldevice(deviceId:String,type:String)= flow {
        deviceRepo.fetchLocalDevice1(deviceId)
            .catch {  }
            .collect {
                if (type=="light"){
                    if (it.od=="0FAA0D02"||it.od=="0FAA0D03"){
                        emit(it)
                    }
                } else if (type=="curtain"){//窗帘
                    if (it.od=="0FAA0E02"){
                        emit(it)
                    }
                }
            }
    }

    suspend fun selefecthLocaldeviceNotFlow(deviceId: String, type: String):Device? {
        val instance = ARouter.getInstance()
        val deviceService = instance.navigation(DeviceService::class.java)
        val mHomeId = SPUtil.getString("home_id")
        val gateway = deviceService.fetchHomeGateway(mHomeId)
        // Throws NullPointerException when no gateway comes back for the home; the device lookup
        // is limited to that gateway's id.
        val deviceLocal = deviceRepo.fetchLocalDeviceNotFlow(deviceId, gateway!!.id)

        if (type=="light"){
            // With no local record, a new Device is returned whose only non-empty strings are
            // 0FAA, 0D and 02, with every number zero.
            if (deviceLocal == null){
                val device = Device("","", "", "", "", "", "0FAA",
                            "0D", "02", "", "", "", 0,
                            0, 0, "", "", 0,
                            0, "", 0, 0, "",
                            "", 0F, "", "", "", "", "", "")
                return device
            }else{
                if (deviceLocal.od=="0FAA0D02"||deviceLocal.od=="0FAA0D03"){
                    return deviceLocal
                }
            }
        } else if (type=="curtain"){//窗帘
            if (deviceLocal == null){
                // Same construction as the light case, but with 0E in place of 0D.
                val device = Device("","", "", "", "", "", "0FAA",
                    "0E", "02", "", "", "", 0,
                    0, 0, "", "", 0,
                    0, "", 0, 0, "",
                    "", 0F, "", "", "", "", "", "")
                return device
            }else{
                if (deviceLocal.od=="0FAA0E02"){

                }
            }
        }
        // Reached for an existing curtain, a light whose od is not listed, or any other type, and
        // returns the lookup result unchanged, including null.
        return deviceLocal
    }

     /**
      * Repeats the gateway lookup above but returns the nullable result without asserting it.
      */
     suspend fun getGateWayId(): Gateway? {
         val instance = ARouter.getInstance()
         val deviceService = instance.navigation(DeviceService::class.java)
         val mHomeId = SPUtil.getString("home_id")
         return deviceService.fetchHomeGateway(mHomeId)
    }

    /**
     * Each collection deletes the group once and emits the repository's result.
     */
    fun deleteGroupScene(groupscene: Group)= flow {
        emit(groupRepo.deleteGroup(groupscene))
    }

    fun fetchGroups()= flow{
        emit(groupRepo.fetchGroups())
    }


}
