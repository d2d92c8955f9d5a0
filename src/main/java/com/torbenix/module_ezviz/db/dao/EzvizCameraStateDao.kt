/*
 * Room access to one state row per device, keyed by serial. Reads come as a Flow that emits again
 * whenever camera_state changes, and inserts overwrite the existing row for that serial.
 */
package com.torbenix.module_ezviz.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.torbenix.module_ezviz.db.entity.EzCameraState
import kotlinx.coroutines.flow.Flow

@Dao
interface EzvizCameraStateDao {

    @Query("select * from camera_state where serial = :serial")
    fun getCameraState(serial:String): Flow<EzCameraState>

    @Query("delete from camera_state where serial = :serial")
    fun delete(serial:String)

    @Delete
    fun delete(user: EzCameraState)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertCamera( vararg cameraState: EzCameraState)
}
