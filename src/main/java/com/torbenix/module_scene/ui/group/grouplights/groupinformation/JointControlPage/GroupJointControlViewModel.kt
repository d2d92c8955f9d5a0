/*
 * Gives a screen access to group, device and group-device relation data through three singleton
 * repositories held as properties. Each method either forwards to a repository or wraps one in a
 * cold flow, so no work starts until the flow is collected.
 */
package com.torbenix.module_scene.ui.group.grouplights.groupinformation.JointControlPage

import androidx.lifecycle.ViewModel

import com.torbenix.module_device.repo.DeviceRepo
import com.torbenix.module_scene.repo.GroupDeviceRelationRepo
import com.torbenix.module_scene.repo.GroupRepo
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_scene.db.entity.Group
import com.torbenix.service_scene.db.entity.GroupDeviceRelationBean

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

import pers.dpal.common.net.BaseResponse

class GroupJointControlViewModel : ViewModel() {
    val groupRepo = GroupRepo.INSTANCE
    suspend fun deleteDeviceGroup(groupDeviceRelationBean: GroupDeviceRelationBean): BaseResponse<Boolean> =
        groupRepo.DeleteDeviceGroup(groupDeviceRelationBean)

    fun fetchLocalGroupScenes(): Flow<List<Group>> {
        return flow {
            // Refresh the groups before emitting the local ones
            groupRepo.fetchGroupScenes()
            // Since the flow is cold, every collection runs a new refresh, and local groups are
            // emitted only after fetchGroupScenes returns; if it throws, the flow ends without
            // emitting.
            emitAll(
                groupRepo.fetchLocalGroupScenes()
            )

        }


    }

    val deviceRepo = DeviceRepo.INSTANCE
    suspend fun selefecthLocaldevice(deviceId: String): Flow<Device> {
        return flow {
            // catch drops errors from the local lookup, so the returned flow then completes
            // normally with whatever was emitted before the error.
            deviceRepo.fetchLocalDevice1(deviceId).catch { }.collect {
                emit(it)
            }
        }
    }

    val groupDeviceRelationRepo = GroupDeviceRelationRepo.INSTANCE
    suspend fun wordlocaldevice(groupid:String): Flow<List<GroupDeviceRelationBean>> = groupDeviceRelationRepo.fetchLocalDeviceRelation(groupid)

}
