/*
 * Room DAO for the Group table. Reads return either a Flow that emits again whenever the table
 * changes or a plain value read once on the calling thread, and lists come ordered by createTime.
 * The table name is backticked in every query because GROUP is an SQL keyword.
 */
package com.torbenix.service_scene.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.torbenix.service_scene.db.entity.Group
import kotlinx.coroutines.flow.Flow

@Dao
interface GroupDao {

    //所有
    @Query("SELECT * FROM `Group` WHERE homeId = :homeId ORDER BY createTime ASC")
    fun getLocalGroupScenes(homeId: String): Flow<List<Group>>

    //某种类型
    @Query("SELECT * FROM `Group` WHERE homeId = :homeId and type = :type ORDER BY createTime ASC")
    fun getLocalGroupScenesType(homeId: String , type:String): Flow<List<Group>>


    //所有
    @Query("SELECT * FROM `Group` WHERE homeId = :homeId ORDER BY createTime ASC")
    fun getLocalGroupScenes2(homeId: String): Flow<List<Group>>

    //某种类型
    @Query("SELECT * FROM `Group` WHERE homeId = :homeId and type = :type ORDER BY createTime ASC")
    fun getLocalGroupScenesTypeNotFlow(homeId: String , type:String): List<Group>


    //Id
    @Query("SELECT * FROM `Group` WHERE id = :groupId ORDER BY createTime ASC")
    fun getlocalGroup(groupId: String) : Flow<Group>


    //Id
    @Query("SELECT * FROM `Group` WHERE id = :groupId ORDER BY createTime ASC")
    fun getlocalGroupName(groupId: String) : Flow<Group>

    //Id
    @Query("SELECT * FROM `Group` WHERE id = :groupId ORDER BY createTime ASC")
    fun getlocalGroupNoFlow(groupId: String) : Group




    /**
     * On a primary-key clash the existing group row is replaced by the new one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertGroupScene(vararg groupScene: Group)

    /**
     * Rows are matched by primary key; groups not in the table are ignored.
     */
    @Delete
    fun delete(vararg groupScene: Group)

    /**
     * Clears the groups of every home, not only one.
     */
    @Query("DELETE FROM `Group`")
    fun deleteAll()




    //location 更新
    @Query("UPDATE `Group` SET action = :action WHERE id = :groupId")
    suspend fun updateLocalProperty(action: String, groupId: String)

    /**
     * Changes only the name column; an unknown id updates nothing.
     */
    @Query("UPDATE `Group` SET name = :name WHERE id = :id")
    suspend fun updateGroupnameScenes(name: String, id: String)


}
