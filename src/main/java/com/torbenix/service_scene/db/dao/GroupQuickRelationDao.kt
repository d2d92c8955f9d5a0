/*
 * Room DAO for a group's quick relation rows: a Flow per group ordered by createTime, REPLACE
 * inserts and deletes.
 */
package com.torbenix.service_scene.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.torbenix.service_scene.db.entity.GroupQuickRelationBean
import kotlinx.coroutines.flow.Flow

@Dao
interface GroupQuickRelationDao {

    @Query("SELECT * FROM `GroupQuickRelationBean` WHERE groupId = :groupId ORDER BY createTime ASC")
    fun getLocalGroupQuickRelation(groupId: String):Flow<List<GroupQuickRelationBean>>


    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertGroupQuickRelationBean(vararg groupQuickRelationBean: GroupQuickRelationBean)

    /**
     * Despite its name this is a REPLACE insert: it adds a row when the id is new and overwrites
     * the row otherwise.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun getUpdateLocalGroupQuickRelation(vararg groupQuickRelationBean: GroupQuickRelationBean)


    @Query("DELETE FROM `GroupQuickRelationBean`")
    fun deleteAll()





    /**
     * Deletes by primary key.
     */
    @Delete
    fun delete(vararg groupQuickRelationBean: GroupQuickRelationBean)



}
