/*
 * A ViewModel that forwards every call to the DeviceRepo singleton, covering groups, scenes and
 * the relations between devices and groups. Flow results from the repository are passed through
 * unchanged. fetchGroups and fetchGroupDeviceRelationBeans wrap a single suspend result in a cold
 * flow. Nullable arguments are asserted non-null before delegation, so callers must pass real
 * values.
 */
package com.torbenix.module_device.ui.temperature.details.Informationequipment

import androidx.lifecycle.ViewModel
import com.torbenix.module_device.repo.DeviceRepo
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_scene.db.entity.Group
import com.torbenix.service_scene.db.entity.GroupDeviceRelationBean
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import pers.dpal.common.net.BaseResponse

class InformationEquipmentViewModel: ViewModel() {

    private val deviceRepo = DeviceRepo.INSTANCE

    /**
     * Exposes the same instance held here, so callers can reach repository methods that this class
     * does not wrap.
     */
    fun getDeviceRepo(): DeviceRepo {
        return deviceRepo
    }

    fun fetchLocalScenes(): Flow<List<Group>> {
        return deviceRepo.fetchLocalGroupScenes()
    }

    fun fetchLocalDevice(deviceId: String): Flow<List<GroupDeviceRelationBean>> {
        return deviceRepo.fetchLocalGroupDeviceRelation(deviceId)
    }

    fun fetchLocalGroupGroupId(groupId: String): Flow<Group>{
        return deviceRepo.fetchLocalGroupGroupId(groupId)
    }

    /**
     * Both arguments are asserted with !!, so a null group or device throws NullPointerException
     * before the repository is reached.
     */
    suspend fun deleteDeviceGroup(
        group: Group?,
        device: Device?
    ): BaseResponse<Boolean> {
        return deviceRepo.deleteDeviceGroup(group!!, device!!)
    }

    suspend fun addDeviceSetGroup(
        device: Device?,
        groupList: String?
    ): BaseResponse<Boolean> {
        return deviceRepo.addDeviceSetGroup(device!!, groupList!!)
    }


    fun fetchGroups(): Flow<BaseResponse<List<Group>>>{
        // The flow is cold: the repository call runs again on each collection and emits exactly
        // one response.
        return flow {
            emit(deviceRepo.fetchGroups())
        }
    }


    fun fetchGroupDeviceRelationBeans(): Flow<BaseResponse<List<Group>>>{
        return flow {
            emit(deviceRepo.fetchGroupDeviceRelationBeans())
        }
    }

    suspend fun selefecthLocalGroup(groupId: String?): Group{
        return deviceRepo.fetchLocalGroupNoFlow(groupId!!)
    }


    /**
     * Although marked suspend, it returns the repository's Flow without collecting it here.
     */
    suspend fun wordlocaldevice(deviceId: String?): Flow<List<GroupDeviceRelationBean>>{
       return deviceRepo.fetchLocalDeviceRelation(deviceId!!)
    }


    suspend fun DeviceClearAllGroup(deviceId: String?): BaseResponse<String>{
        return deviceRepo.DeviceClearAllGroup(deviceId!!)
    }

    suspend fun FetchDeviceClearAllGroup(deviceId: String?) {
        deviceRepo.FetchDeviceClearAllGroup(deviceId!!)
    }
    suspend fun deleteDeviceGroupBenDi(groupDeviceRelationBeanId: String?){
        deviceRepo.DeleteRelation(groupDeviceRelationBeanId!!)
    }


    fun fetchLocalScenesType(type: String): Flow<List<Group>> {
        return deviceRepo.fetchLocalGroupScenesType(type)
    }


    /**
     * Returns a plain list rather than a Flow, so callers get one result instead of a stream.
     */
    fun fetchLocalScenesTypeNotFlow(type: String): List<Group> {
        return deviceRepo.fetchLocalGroupScenesTypeNotFlow(type)
    }




}
