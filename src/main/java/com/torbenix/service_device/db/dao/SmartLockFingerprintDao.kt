/*
 * Keeps fingerprint records in smartlock_fingerprints per deviceId through Room: a Flow read, a
 * replace-insert, a delete by primary key and a bulk delete per device.
 */
package com.torbenix.service_device.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.torbenix.service_device.db.entity.SmartLockFingerprint
import kotlinx.coroutines.flow.Flow

@Dao
interface SmartLockFingerprintDao {
    @Query("SELECT * FROM smartlock_fingerprints WHERE deviceId=:deviceId")
    fun getFingerprints(deviceId: String): Flow<List<SmartLockFingerprint>>

    @Insert(
        entity = SmartLockFingerprint::class,
        onConflict = OnConflictStrategy.REPLACE
    )
    fun insert(vararg t: SmartLockFingerprint)

    @Delete
    fun delete(t: SmartLockFingerprint)

    /**
     * Fingerprints of other devices stay untouched.
     */
    @Query("DELETE FROM smartlock_fingerprints WHERE deviceId=:deviceId")
    fun deleteAll(deviceId: String)
}
