/*
 * Writes the device array to deviceDao in one Room transaction, and an exception thrown inside
 * rolls back every insert.
 */
package com.torbenix.module_device.repo

import androidx.room.withTransaction
import com.torbenix.service_device.db.entity.Device
import kotlinx.coroutines.coroutineScope

suspend fun DeviceRepo.saveDeviceBlock(devices: Array<Device>) = coroutineScope {
    db.withTransaction {
        deviceDao.insert(*devices)
    }
}
