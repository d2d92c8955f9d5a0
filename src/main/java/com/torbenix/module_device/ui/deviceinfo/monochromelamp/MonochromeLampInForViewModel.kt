/*
 * Gives the fragment two repository flows: groups filtered by a type string, and group-device
 * relations for one device id. Both pass straight through to deviceRepo without any change.
 */
package com.torbenix.module_device.ui.deviceinfo.monochromelamp

import com.torbenix.module_device.ui.deviceinfo.DeviceInfoViewModel
import com.torbenix.service_scene.db.entity.Group
import com.torbenix.service_scene.db.entity.GroupDeviceRelationBean
import kotlinx.coroutines.flow.Flow

class MonochromeLampInForViewModel: DeviceInfoViewModel() {

    fun fetchLocalScenesType(type: String): Flow<List<Group>> = deviceRepo.fetchLocalGroupScenesType(type)

    fun fetchLocalDevice(deviceId: String): Flow<List<GroupDeviceRelationBean>> = deviceRepo.fetchLocalGroupDeviceRelation(deviceId)
}
