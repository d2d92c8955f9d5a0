/*
 * Gives Room access to the Room table, with both Flow and one-shot reads by home, updates to a
 * room's device count, and bulk deletion.
 */
package com.torbenix.service_home.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.torbenix.service_home.db.entity.Room
import kotlinx.coroutines.flow.Flow

@Dao
interface RoomDao {
    @Update
    fun updateRoomWithoutDeal(vararg room: Room)

    /**
     * REPLACE overwrites any room whose id already exists instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertRooms(vararg room: Room)

    @Delete
    suspend fun delete(room: Room)

    /**
     * Rooms are sorted newest first by createTime.
     */
    @Query("select * from Room where homeId=:homeId order by createTime desc")
    fun flowRooms(homeId: String): Flow<List<Room>?>

    @Query("select * from Room where homeId=:homeId order by createTime desc")
    fun getRooms(homeId: String): List<Room>?

    @Query("select * from Room where homeId=:homeId order by createTime desc")
    fun getRoomNotFlowHomeId(homeId: String): List<Room>?

    @Query("select * from Room where id=:roomId")
    fun getRoomNotFlow(roomId: String?): Room?

    @Query("update Room set deviceCount=:deviceCount where id=:roomId")
    suspend fun updateLocalcount(roomId: String, deviceCount: Int)

    /**
     * The condition compares the column with itself, so it holds for every row with a non-null id,
     * and id is a NOT NULL primary key, so this deletes every room.
     */
    @Query("delete from Room where id == id")
    suspend fun deleteAll()

    @Query("select * from Room where id=:roomId")
    fun getRoom(roomId: String?): Flow<Room>?

    @Query("select count() from Room where homeId=:homeId order by createTime desc")
    fun getRoomCount(homeId: String): Int
}
