/*
 * Keeps a Room cache of device shortcuts in step with a remote API. fetchDeviceShortcuts replaces
 * a device's cached rows with the server list, fetchLocalDeviceShortcut streams those rows from
 * the database, and deleteDeviceShortcut removes a shortcut remotely before removing it locally.
 */
package com.torbenix.module_device.repo

import androidx.room.withTransaction
import com.torbenix.module_device.net.DeviceRetrofitClient
import com.torbenix.service_device.db.DeviceDatabase
import com.torbenix.service_device.db.entity.DeviceShortcut
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext
import pers.dpal.common.app.AppHelper
import pers.dpal.common.extension.easyRequest
import pers.dpal.common.net.BaseResponse

class DeviceShortcutRepo private constructor() {

    companion object {
        /**
         * Lazily created under a lock on first use, so every caller shares one database and API
         * client.
         */
        val INSTANCE: DeviceShortcutRepo by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            DeviceShortcutRepo()
        }
    }

    private val db = DeviceDatabase.getInstance(AppHelper.context)
    private val shortcutDao = db.deviceShortcutDao()
    private val deviceApi = DeviceRetrofitClient.apiService

    suspend fun fetchDeviceShortcuts(deviceId: String): BaseResponse<List<DeviceShortcut>> {
        return withContext(Dispatchers.IO) {
            easyRequest {
                val result = deviceApi.fetchDeviceShortcuts(deviceId)
                // The local cache mirrors the server list; a failed request clears it
                if (result.success) {
                    // Delete and insert share one transaction, so collectors of
                    // fetchLocalDeviceShortcut see the old list or the new one, never a
                    // half-replaced one.
                    db.withTransaction {
                        shortcutDao.deleteAll(deviceId)
                        // A successful response with null data leaves the device with no cached
                        // shortcuts.
                        result.dataObject?.run {
                            shortcutDao.insert(*toTypedArray())
                        }
                    }
                } else {
                    shortcutDao.deleteAll(deviceId)
                }
                result
            }
        }
    }

    fun fetchLocalDeviceShortcut(deviceId: String): Flow<List<DeviceShortcut>> {
        return shortcutDao.getDeviceShortcuts(deviceId).flowOn(Dispatchers.IO)
    }

    suspend fun deleteDeviceShortcut(shortcut: DeviceShortcut): BaseResponse<Boolean> {
        return withContext(Dispatchers.IO) {
            easyRequest {
                val result = deviceApi.deleteDeviceShortcut(shortcut.id)
                // The local row is removed only after the server reports success; otherwise the
                // cache keeps it.
                if (result.success) {
                    db.withTransaction {
                        shortcutDao.delete(shortcut)
                    }
                }
                result
            }
        }
    }
}
