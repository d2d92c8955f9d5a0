/*
 * Forwards the curtain group screen's requests to the shared DeviceRepo instance and holds no
 * state of its own beyond that reference. Local database lookups return the repo's Flows for the
 * caller to collect. Remote fetches are wrapped in cold flows that emit one response each. Changes
 * are suspend functions, so they must be called from a coroutine.
 */
package com.torbenix.module_device.ui.deviceinfo.curtaininfo.curtaininfogroup

import androidx.lifecycle.ViewModel

import com.torbenix.module_device.repo.DeviceRepo
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_scene.db.entity.Group
import com.torbenix.service_scene.db.entity.GroupDeviceRelationBean

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow

import pers.dpal.common.net.BaseResponse

class CurtainInfoGroupViewModel : ViewModel() {
    val deviceRepo = DeviceRepo.INSTANCE

    fun fetchLocalScenesType(type: String): Flow<List<Group>> {
        return deviceRepo.fetchLocalGroupScenesType(type)
    }

    fun fetchLocalScenes(): Flow<List<Group>> {
        return deviceRepo.fetchLocalGroupScenes()
    }

    fun fetchLocalDevice(deviceId: String): Flow<List<GroupDeviceRelationBean>> {
        return deviceRepo.fetchLocalGroupDeviceRelation(deviceId)
    }

    fun fetchLocalGroupGroupId(groupId: String): Flow<Group> {
        return deviceRepo.fetchLocalGroupGroupId(groupId)
    }


    suspend fun deleteDeviceGroup(group: Group, device: Device) =
        deviceRepo.deleteDeviceGroup(group = group, device = device)


    suspend fun addDeviceSetGroup(device: Device, groupList: String) =
        deviceRepo.addDeviceSetGroup(device = device, groupList = groupList)


    /**
     * The repo call runs only when the flow is collected. Each new collection calls it again and
     * emits one response.
     */
    fun fetchGroups(): Flow<BaseResponse<List<Group>>> = flow {
        emit(deviceRepo.fetchGroups())
    }

    /**
     * Like fetchGroups, each collection makes one repo call and emits its single response.
     */
    fun fetchGroupDeviceRelationBeans(): Flow<BaseResponse<List<Group>>> = flow {
        emit(deviceRepo.fetchGroupDeviceRelationBeans())
    }


    suspend fun ClearDeviceGroup(device: Device) = deviceRepo.ClearDeviceGroup(device)

    // Errors from the local lookup are ignored; the flow just ends.
    suspend fun selefecthLocalGroup(groupId: String) = flow<Group> {
        // The empty catch only covers the upstream repo flow. An exception thrown by the collector
        // of the outer flow during emit still propagates.
        deviceRepo.fetchLocalGroup(groupId).catch {}.collect {
            emit(it)
        }
    }

    /**
     * Unlike selefecthLocalGroup, this returns the Group directly and lets any repo exception
     * reach the caller.
     */
    suspend fun selefecthLocalGroupNoFlow(groupId: String):Group{
      return  deviceRepo.fetchLocalGroupNoFlow(groupId)
    }

    suspend fun wordlocaldevice(deviceId: String): Flow<List<GroupDeviceRelationBean>> {
        return deviceRepo.fetchLocalDeviceRelation(deviceId)
    }


    suspend fun DeviceClearAllGroup(deviceId: String)=deviceRepo.DeviceClearAllGroup(deviceId)

    suspend fun FetchDeviceClearAllGroup(deviceId: String){
        deviceRepo.FetchDeviceClearAllGroup(deviceId)
    }

    suspend fun deleteDeviceGroupBenDi(groupDeviceRelationBeanId:String){
        deviceRepo.DeleteRelation(groupDeviceRelationBeanId)
    }

}
