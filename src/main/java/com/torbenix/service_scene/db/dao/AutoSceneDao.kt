/*
 * Room DAO for automatic scenes: a per-home Flow ordered by sort, REPLACE inserts, and deletes by
 * entity, by home or for every home.
 */
package com.torbenix.service_scene.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.torbenix.service_scene.db.entity.AutoScene
import kotlinx.coroutines.flow.Flow

@Dao
interface AutoSceneDao {

    @Query("SELECT * FROM AutoScene WHERE homeId = :homeId ORDER BY sort ASC")
    fun getLocalAutoScenes(homeId: String): Flow<List<AutoScene>>

    /**
     * REPLACE overwrites a row with the same primary key instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAutoScene(vararg autoScene: AutoScene)

    @Delete
    fun delete(autoScene: AutoScene)

    @Query("DELETE FROM AutoScene")
    fun deleteAll()

    @Query("DELETE FROM AutoScene WHERE homeId = :homeId")
    fun deleteHomeIdAll(homeId: String)

}
