/*
 * Room DAO for the rows linking a group to a device, queried by group, by device or by both, with
 * every list ordered by createTime.
 */
package com.torbenix.service_scene.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.torbenix.service_scene.db.entity.GroupDeviceRelationBean
import kotlinx.coroutines.flow.Flow

@Dao
interface GroupDeviceRelationDao {

    @Query("SELECT * FROM `GroupDeviceRelationBean` WHERE groupId = :groupid ORDER BY createTime ASC")
    fun getLocalGroupDeviceRelation(groupid: String):Flow<List<GroupDeviceRelationBean>>


    /**
     * Blocking version of the query above, read once without observing later changes.
     */
    @Query("SELECT * FROM `GroupDeviceRelationBean` WHERE groupId = :groupid ORDER BY createTime ASC")
    fun getLocalGroupDeviceRelationNotFlow(groupid: String):List<GroupDeviceRelationBean>


    @Query("SELECT * FROM `GroupDeviceRelationBean` WHERE deviceId =:deviceId ORDER BY createTime ASC")
    fun getLocalGroupDeviceId(deviceId:String):Flow<List<GroupDeviceRelationBean>>


    /**
     * Runs the same query as getLocalGroupDeviceId.
     */
    @Query("SELECT * FROM `GroupDeviceRelationBean` WHERE deviceId =:deviceId ORDER BY createTime ASC")
    fun getLocalGroupDeviceRelationDeviceId(deviceId:String):Flow<List<GroupDeviceRelationBean>>

    /**
     * Parameters bind by name, so argument order need not follow the SQL; if several rows match,
     * the first, which is the oldest by createTime, is returned.
     */
    @Query("SELECT * FROM `GroupDeviceRelationBean` WHERE groupId =:groupid and deviceId =:deviceId ORDER BY createTime ASC")
    fun getLocalGroupContact(deviceId:String,groupid:String):GroupDeviceRelationBean

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertGroupDeviceRelationBean(vararg groupDeviceRelationBean: GroupDeviceRelationBean)


    /**
     * Deletes by the primary key of each passed bean; its other fields are ignored.
     */
    @Delete
    fun deleteGroupDevice(vararg groupDeviceRelationBean: GroupDeviceRelationBean)


    /**
     * Removes the device from all of its groups at once.
     */
    @Query("DELETE FROM `GroupDeviceRelationBean` WHERE deviceId = :deviceId")
    fun deleteGroupDeviceByDeviceId(deviceId: String)


    @Query("DELETE FROM `GroupDeviceRelationBean` WHERE id = :id")
    fun deleteGroupDeviceById(id: String)

    @Query("DELETE FROM `GroupDeviceRelationBean`")
    fun deleteAll()




}
