/*
 * Writes a device's actions string to the local Room database by device ID, inside one
 * transaction.
 */
package com.torbenix.module_device.repo

import androidx.room.withTransaction

class UpdateByDeviceIdRequest(
    private val repo: DeviceRepo,
    private val deviceId: String,
    private val actions: String
) {
    /**
     * Without the operator modifier, callers must call invoke() by name.
     */
    suspend fun invoke() {
        repo.db.withTransaction {
            repo.deviceDao.updateByDeviceId(deviceId, actions)
        }
    }
}
