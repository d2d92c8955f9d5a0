/*
 * Reads and writes combined_controls rows through Room. Every read filters on start-device columns
 * and returns a Flow that emits again after each change to the table. Writes insert with replace,
 * delete one row by primary key, or bulk-delete by start-device fields.
 */
package com.torbenix.service_device.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.torbenix.service_device.db.entity.CombinedControl
import kotlinx.coroutines.flow.Flow

@Dao
interface CombinedControlDao {
    @Query("Select * from combined_controls where startDeviceId=:startDeviceId")
    fun getCombinedControls(startDeviceId: String): Flow<List<CombinedControl>>

    /**
     * Both columns must match. odIndex is a String, so rows sort as text: "10" comes before "2".
     */
    @Query(
        "Select * from combined_controls where startDeviceMac=:startDeviceMac and" +
                " startDeviceName=:startDeviceName order by odIndex asc"
    )
    fun getCombinedByDeviceMacControlsName(
        startDeviceMac: String,
        startDeviceName: String
    ): Flow<List<CombinedControl>>

    @Query(
        "Select * from combined_controls where startDeviceMac=:startDeviceMac and" +
                " startDeviceNum=:startDeviceNum order by odIndex asc"
    )
    fun getCombinedByDeviceMacControlsDeviceNum(
        startDeviceMac: String,
        startDeviceNum: String
    ): Flow<List<CombinedControl>>

    @Query(
        "Select * from combined_controls where startDeviceMac=:startDeviceMac" +
                " order by odIndex asc"
    )
    fun getCombinedByDeviceMacControls(startDeviceMac: String): Flow<List<CombinedControl>>

    /**
     * A row whose id is already stored is overwritten by the new one.
     */
    @Insert(
        onConflict = OnConflictStrategy.REPLACE
    )
    fun insert(vararg t: CombinedControl)

    @Delete
    fun delete(t: CombinedControl)

    /**
     * Rows whose startDeviceNum is NULL never equal the argument, so they are kept.
     */
    @Query("Delete from combined_controls where startDeviceMac=:startDeviceMac and startDeviceNum=:startDeviceNum")
    fun deleteAll(startDeviceMac: String,startDeviceNum: String)

    /**
     * Only rows of that start device with indexId equal to 100 are removed.
     */
    @Query("Delete from combined_controls where startDeviceMac=:startDeviceMac and indexId=100")
    fun deleteMagicCombinedControl(startDeviceMac: String)
}
