/*
 * Room DAO for scenes, mixing Flow reads that follow table changes with blocking reads and writes,
 * and suspend deletes.
 */
package com.torbenix.service_scene.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.torbenix.service_scene.db.entity.Scene
import kotlinx.coroutines.flow.Flow

@Dao
interface SceneDao {
    /**
     * Sorted by isLocal only, so order among equal values isn't fixed.
     */
    @Query("SELECT * FROM Scene WHERE homeId = :homeId ORDER BY isLocal ASC")
    fun getLocalScenes(homeId: String): Flow<List<Scene>>

    @Transaction
    @Query("SELECT * FROM Scene WHERE zigbeeMac = '' and homeId = :homeId ORDER BY sort ASC")
    fun getCommonScenes(homeId: String): Flow<List<Scene>>

    /**
     * Emits null while no scene has this id.
     */
    @Query("SELECT * FROM Scene WHERE id = :sceneId")
    fun getScene(sceneId: String): Flow<Scene?>

    @Query("SELECT * FROM Scene WHERE id = :sceneId")
    fun getNotScene(sceneId: String): Scene?

    @Query("UPDATE Scene SET sort = :sort WHERE id = :sceneId")
    fun updateSceneWithoutDeal2(sceneId: String, sort: Int)

    /**
     * In SQL "= NULL" is never true, so a null zigbeeMac matches no row and the Flow emits null.
     */
    @Query("SELECT * FROM Scene WHERE linkType=1 and  name = :name and homeId=:homeId and zigbeeMac =:zigbeeMac")
    fun getSceneByName(name: String, homeId: String, zigbeeMac: String?): Flow<Scene?>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertScene(vararg scene: Scene)

    /**
     * Updates existing rows by primary key and, unlike insertScene, adds none for unknown ids.
     */
    @Update
    fun updateSceneWithoutDeal(vararg scene: Scene)

    @Delete
    fun delete(scene: Scene)

    @Query("DELETE FROM Scene")
    suspend fun deleteAll()


    @Query("DELETE FROM Scene WHERE homeId = :homeId")
    suspend  fun deleteHomeIdAll(homeId: String)


    /**
     * Same delete as deleteHomeIdAll, but blocking rather than suspend.
     */
    @Query("DELETE FROM Scene WHERE homeId = :homeId")
    fun deleteAllSceneHomeId(homeId: String)
}
