/*
 * Room access to the camera table, where rows are keyed by deviceSerial and grouped by accountId.
 * Reads come back as a plain list, a PagingSource, or a Flow that emits again when the table
 * changes.
 */
package com.torbenix.module_ezviz.db.dao

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.torbenix.module_ezviz.db.entity.EzvizCamera
import kotlinx.coroutines.flow.Flow

@Dao
interface EzvizCameraDao {
    @Query("select * from camera")
    fun getAll(): List<EzvizCamera>

    /**
     * Room reloads this paging source when the camera table changes, so the list follows new
     * inserts and deletes.
     */
    @Query("select * from camera where accountId = :accountId")
    fun getCameraPagingSource(accountId: String): PagingSource<Int, EzvizCamera>

    @Query("select * from camera where accountId = :accountId")
    fun getCameraPagingSource2(accountId: String): Flow<List<EzvizCamera>>

    @Query("select * from camera where deviceSerial = :serial")
    fun getCamera(serial:String): EzvizCamera

    @Query("delete from camera")
    fun deleteAll()

    @Query("delete from camera where deviceSerial = :serial")
    fun delete(serial:String)

    @Delete
    fun delete(user: EzvizCamera)

    /**
     * REPLACE deletes and reinserts any row whose deviceSerial already exists.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertCamera( vararg users: EzvizCamera)
}
