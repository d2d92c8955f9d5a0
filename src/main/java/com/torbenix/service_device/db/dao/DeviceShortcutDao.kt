/*
 * Reads, inserts and deletes DeviceShortcut rows through Room, keyed by deviceId. The read is a
 * Flow that emits again after any write to the table.
 */
package com.torbenix.service_device.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.torbenix.service_device.db.entity.DeviceShortcut
import kotlinx.coroutines.flow.Flow

@Dao
interface DeviceShortcutDao {
    @Query("SELECT * FROM DeviceShortcut WHERE deviceId=:deviceId")
    fun getDeviceShortcuts(deviceId: String): Flow<List<DeviceShortcut>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg shortcut: DeviceShortcut)

    @Delete
    fun delete(shortcut: DeviceShortcut)

    /**
     * Removes every shortcut of one device.
     */
    @Query("DELETE FROM DeviceShortcut WHERE deviceId=:deviceId")
    fun deleteAll(deviceId: String)
}
