package com.torbenix.module_scene.repo

import kotlinx.coroutines.coroutineScope
import pers.dpal.common.extension.easyRequest

/**
 * 用户分组一键控制   新增分组信息
 */
suspend fun GroupRepo.AddDeviceAllGroupRequest(deviceId: String,groupId: String,type: String) = coroutineScope {
    // easyRequest wraps the call; cmdAddGroup is sent as shown, with no local cache
    // write here.
    easyRequest {
        sceneApi.cmdAddGroup(deviceId,groupId,type)
    }
}
