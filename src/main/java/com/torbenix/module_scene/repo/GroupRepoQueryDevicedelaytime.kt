/*
 * Fetches a gateway's delayed-group timing from the scene API through easyRequest, with nothing
 * cached locally.
 */
package com.torbenix.module_scene.repo

import com.torbenix.module_device.entity.DelayedGroupBean
import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest
import pers.dpal.common.net.BaseResponse

internal suspend
fun GroupRepo.queryDevicedelaytime(gatewayMac: String, scope: CoroutineScope): BaseResponse<DelayedGroupBean> = scope.easyRequest {
    sceneApi.QueryDelayedTime(gatewayMac)
}
