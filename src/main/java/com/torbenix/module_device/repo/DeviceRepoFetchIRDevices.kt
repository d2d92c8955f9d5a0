/*
 * Fetches a home's infrared devices and replaces its cached rows; a failed or empty reply only
 * clears them. Each device first copies actions and zigbeeMac from already stored rows.
 */
package com.torbenix.module_device.repo

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import pers.dpal.common.extension.easyRequest

/**
 * 获取红外设备列表
 */
internal suspend fun CoroutineScope.fetchIRDevicesRequest(repo: DeviceRepo, homeId: String) = easyRequest {
    val response = repo.deviceApi.fetchIRDevices(homeId)
    if (!response.success) {
        repo.deviceDao.clearIRDevices(homeId)
        return@easyRequest response
    }
    val list = response.dataObject
    if (list.isNullOrEmpty()) {
        repo.deviceDao.clearIRDevices(homeId)
        return@easyRequest response
    }
    repo.db.irCodeBtnDao().clearAll()
    list.forEach {
        // Actions come from the stored row sharing this device's id, and zigbeeMac from the row at
        // deviceId, which must be non-null.
        repo.deviceDao.getDevice(it.id).first()?.let { device -> it.actions = device.actions }
        repo.deviceDao.getDevice(it.deviceId!!).first()?.let { device -> it.zigbeeMac = device.zigbeeMac }
        repo.fetchIRCodeBtns(it.id)
    }
    repo.deviceDao.clearIRDevices(homeId)
    repo.deviceDao.insert(*list.toTypedArray())
    return@easyRequest response
}
