/*
 * Stores and reads ElectricLog rows through Room; every method here is a blocking call.
 */
package com.torbenix.service_device.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.torbenix.service_device.db.entity.ElectricLog

@Dao
interface ElectricLogDao {
    /**
     * deviceMac is matched against the zigbeeMac column, and the highest id comes first.
     */
    @Query("Select * from ElectricLog where" +
            " zigbeeMac=:deviceMac order by id desc")
    fun getElectricLogs(deviceMac: String): List<ElectricLog>

    @Insert(
        onConflict = OnConflictStrategy.REPLACE
    )
    fun insert(vararg t: ElectricLog)

    @Delete
    fun delete(t: ElectricLog)

    /**
     * Clears the logs of every device.
     */
    @Query("Delete from ElectricLog")
    fun deleteAll()
}
