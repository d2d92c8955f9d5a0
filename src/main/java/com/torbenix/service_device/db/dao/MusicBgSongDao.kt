package com.torbenix.service_device.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.torbenix.service_device.db.entity.MusicBgSong
import kotlinx.coroutines.flow.Flow

/**
 * Background music entries scoped by type and roomNumber.
 */
@Dao
interface MusicBgSongDao {
    @Query("SELECT * FROM music_bg_song WHERE type=:type and roomNumber=:roomNumber")
    fun getMusicBgSongs(type: Int,roomNumber:String): Flow<List<MusicBgSong>>

    /**
     * Matches on songId; getMusicBgSong matches on index_sort under the same parameter name.
     */
    @Query("SELECT * FROM music_bg_song WHERE type=:type and songId=:index and roomNumber=:roomNumber")
    fun getMusicBgSong1(type: Int,index: Int,roomNumber: String): Flow<MusicBgSong>

    /**
     * Returns null when no entry has that sort index.
     */
    @Query("SELECT * FROM music_bg_song WHERE type=:type and index_sort=:index and roomNumber=:roomNumber")
    fun getMusicBgSong(type: Int,index: Int,roomNumber: String): MusicBgSong?

    @Query("SELECT * FROM music_bg_song WHERE type=:type and roomNumber=:roomNumber")
    fun getMusicBgVoices(type: Int,roomNumber:String): Flow<List<MusicBgSong>>

    /**
     * Clears songs for every room and type.
     */
    @Query("DELETE FROM music_bg_song")
    suspend fun clear():Unit

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg musicBgSong: MusicBgSong)

    @Delete
    fun delete(musicBgSong: MusicBgSong)
}
