/*
 * Gives the configure-group screen one suspend call that binds a device to a group through the
 * shared GroupRepo instance. The call must run inside a coroutine.
 */
package com.torbenix.module_scene.ui.group.grouplights.bindingdevice.configurationgroup

import androidx.lifecycle.ViewModel

import com.torbenix.module_scene.net.SceneApiService
import com.torbenix.module_scene.net.SceneRetrofitClient
import com.torbenix.module_scene.repo.GroupRepo

import pers.dpal.common.net.BaseResponse

class ConfigurationGroupViewModel : ViewModel() {

    val groupRepo: GroupRepo = GroupRepo.INSTANCE

    // 创建 ApiService 实例
    private val sceneApi: SceneApiService = SceneRetrofitClient.apiService

    /**
     * 绑定分组
     */
    suspend fun workAddallDevice(
        deviceId: String,
        groupId: String,
        type: String
    ): BaseResponse<Boolean> {
        // The three arguments go to the repository unchanged, and its response is returned as is.
        return groupRepo.AddDeviceAllGroup(deviceId, groupId, type)
    }
}
