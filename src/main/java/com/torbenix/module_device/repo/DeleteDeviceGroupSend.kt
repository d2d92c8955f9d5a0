/*
 * Looks up the local row linking the device to the group and sends that row's id, not the device
 * or group id, to the delete API.
 */
package com.torbenix.module_device.repo

import com.torbenix.service_device.db.entity.Device
import pers.dpal.common.net.BaseResponse

suspend fun deleteDeviceGroupSend(
    repo: DeviceRepo,
    device: Device,
    groupId: String
): BaseResponse<Boolean> {
    val response = repo.groupDeviceRelationDao.getLocalGroupContact(device.id, groupId)
    return repo.deviceApi.deleteDeviceGroup(response.id)
}
