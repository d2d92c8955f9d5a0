package com.torbenix.module_device.repo

import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_scene.db.entity.Group
import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest

/**
 * Bundles the repo, device and group that deleteDeviceGroupSend reads when invoked.
 */
class DeleteDeviceGroupAction(
    val repo: DeviceRepo,
    val device: Device,
    val group: Group
) {
    /**
     * Runs deleteDeviceGroupSend inside easyRequest on the given scope.
     */
    suspend operator fun invoke(scope: CoroutineScope) =
        scope.easyRequest { deleteDeviceGroupSend(repo, device, group.id) }

}
