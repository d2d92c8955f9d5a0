/*
 * Wraps the Zigbee device fetch for one gateway in easyRequest on the caller's scope and returns
 * the server response, while the request object launches the local database sync.
 */
package com.torbenix.module_device.repo

import com.torbenix.service_device.db.entity.Device

import kotlinx.coroutines.CoroutineScope

import pers.dpal.common.extension.easyRequest
import pers.dpal.common.net.BaseResponse

class DeviceRepoFetchZigbeeDevices(private val repo: DeviceRepo,private val gatewayId: String) {
    suspend fun run(scope: CoroutineScope):BaseResponse<List<Device>>{
        return scope.easyRequest {
            DeviceRepoFetchZigbeeDevicesRequest(repo, gatewayId,scope).invoke()
        }
    }
}
