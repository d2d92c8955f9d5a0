/*
 * Holds MusicBgState rows per deviceId through Room. The read emits null while the device has no
 * row and emits again after each insert, delete or clear.
 */
package com.torbenix.service_device.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.torbenix.service_device.db.entity.MusicBgState
import kotlinx.coroutines.flow.Flow

@Dao
interface MusicBgStateDao {
    @Query("SELECT * FROM MusicBgState where deviceId=:deviceId")
    fun getMusicBgState(deviceId: String): Flow<MusicBgState?>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg musicBgState: MusicBgState)

    @Delete
    fun delete(musicBgState: MusicBgState)

    @Query("DELETE FROM MusicBgState")
    suspend fun clear():Unit
}
