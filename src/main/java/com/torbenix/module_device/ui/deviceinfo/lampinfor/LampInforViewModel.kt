/*
 * Passes straight through to deviceRepo. One method streams local groups matching a type string,
 * and the other streams group-device relation rows for one device id.
 */
package com.torbenix.module_device.ui.deviceinfo.lampinfor

import com.torbenix.module_device.ui.deviceinfo.DeviceInfoViewModel
import com.torbenix.service_scene.db.entity.Group
import com.torbenix.service_scene.db.entity.GroupDeviceRelationBean
import kotlinx.coroutines.flow.Flow

class LampInforViewModel : DeviceInfoViewModel() {
    fun fetchLocalScenesType(type: String): Flow<List<Group>> =
        deviceRepo.fetchLocalGroupScenesType(type)

    fun fetchLocalDevice(deviceId: String): Flow<List<GroupDeviceRelationBean>> =
        deviceRepo.fetchLocalGroupDeviceRelation(deviceId)
}
