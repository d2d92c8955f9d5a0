package com.torbenix.module_scene.ui.group.grouplights.unbindingdevice.groupconfigurationunbinding

import androidx.lifecycle.ViewModel

import com.torbenix.module_scene.repo.GroupRepo

import pers.dpal.common.net.BaseResponse

class GroupConfigurationUnbindingViewModel: ViewModel() {
    val groupRepo = GroupRepo.INSTANCE
    /**
     * Delegates to the repository's add call with the same three ids, all passed through unchecked.
     */
    suspend fun workDeleteallDevice(
            deviceId: String,
            groupId: String,
            type: String): BaseResponse<Boolean>
            = groupRepo.AddDeviceAllGroup(deviceId, groupId, type)
}
