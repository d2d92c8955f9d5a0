/*
 * Stores a device's local switch state in the Room database by device ID, inside one transaction.
 */
package com.torbenix.module_device.repo

import androidx.room.withTransaction

class UpdateByswitchStateRequest(
    private val repo: DeviceRepo,
    private val deviceId: String,
    private val switchState: String
) {
    /**
     * Without the operator modifier, callers must call invoke() by name.
     */
    suspend fun invoke() {
        repo.db.withTransaction {
            repo.deviceDao.updateLocalSwitchState(deviceId, switchState)
        }
    }
}
