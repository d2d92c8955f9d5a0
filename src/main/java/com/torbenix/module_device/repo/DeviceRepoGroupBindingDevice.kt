/*
 * Runs the group-binding call for one device through easyRequest on the caller's scope, delegating
 * to the request object and returning its result.
 */
package com.torbenix.module_device.repo

import com.torbenix.service_device.db.entity.Device

import kotlinx.coroutines.CoroutineScope

import pers.dpal.common.extension.easyRequest

class DeviceRepoGroupBindingDevice(private val repo: DeviceRepo,private val device: Device) {
    suspend fun run(scope: CoroutineScope) =
        scope.easyRequest {
            DeviceRepoGroupBindingDeviceRequest(repo,device).invoke()
        }
}
