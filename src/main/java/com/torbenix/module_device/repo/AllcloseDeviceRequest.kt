/*
 * Sends the switch-off-all-devices command for one gateway ID through easyRequest on the calling
 * scope.
 */
package com.torbenix.module_device.repo

import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest

//全部设备关闭
suspend fun CoroutineScope.allcloseDeviceRequest(
    repo: DeviceRepo,
    gatewayId: String
) = easyRequest(this, {
    repo.allcloseDeviceCall(gatewayId)
})
