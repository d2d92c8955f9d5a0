/*
 * Gives Room access to the per-room state rows: upserting, looking one up by room id, and
 * deleting.
 */
package com.torbenix.service_home.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.torbenix.service_home.db.entity.RoomState

@Dao
interface RoomStateDao {


    /**
     * REPLACE overwrites a state whose primary key already exists.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertRoomState(vararg roomState: RoomState)

    /**
     * Returns null when the room has no stored state.
     */
    @Query("select * from RoomState where roomId=:roomId")
    fun getRoomState(roomId: String): RoomState?

    @Delete
    fun delete(roomState: RoomState)
}
