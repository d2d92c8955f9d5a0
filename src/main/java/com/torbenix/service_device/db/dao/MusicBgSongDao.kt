/*
 * Reads and writes MusicBgSong rows through Room, selected by type and roomNumber and, for single
 * songs, also by index. Single-song reads come both as a Flow and as a blocking call.
 */
package com.torbenix.service_device.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.torbenix.service_device.db.entity.MusicBgSong
import kotlinx.coroutines.flow.Flow

@Dao
interface MusicBgSongDao {
    /**
     * getMusicBgVoices below runs the identical query.
     */
    @Query("SELECT * FROM MusicBgSong WHERE type=:type and roomNumber=:roomNumber")
    fun getMusicBgSongs(type: Int,roomNumber:String): Flow<List<MusicBgSong>>

    /**
     * Flow form of getMusicBgSong, matching the same index.
     */
    @Query("SELECT * FROM MusicBgSong WHERE type=:type and `index`=:index and roomNumber=:roomNumber")
    fun getMusicBgSong1(type: Int,index: Int,roomNumber: String): Flow<MusicBgSong>

    /**
     * index is quoted because INDEX is an SQL keyword. Returns null when nothing matches and the
     * first row if several do.
     */
    @Query("SELECT * FROM MusicBgSong WHERE type=:type and `index`=:index and roomNumber=:roomNumber")
    fun getMusicBgSong(type: Int,index: Int,roomNumber: String): MusicBgSong?

    @Query("SELECT * FROM MusicBgSong WHERE type=:type and roomNumber=:roomNumber")
    fun getMusicBgVoices(type: Int,roomNumber:String): Flow<List<MusicBgSong>>

    /**
     * Clears songs of every type and room.
     */
    @Query("DELETE FROM MusicBgSong")
    suspend fun clear():Unit

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg musicBgSong: MusicBgSong)

    @Delete
    fun delete(musicBgSong: MusicBgSong)
}
