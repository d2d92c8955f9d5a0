/*
 * Gives Room access to the Home table: upserting, deleting by entity or by id, and reading all
 * homes once or as a Flow.
 */
package com.torbenix.service_home.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.torbenix.service_home.db.entity.Home
import kotlinx.coroutines.flow.Flow

@Dao
interface HomeDao {

    /**
     * REPLACE removes and re-inserts any row whose primary key already exists.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertHomes(vararg homes: Home)

    @Delete
    fun delete(home: Home)

    @Query("delete from Home where id=:homeId")
    fun delete(homeId: String)


    @Query("delete from Home")
    suspend fun deleteAll()

    @Query("select * from Home")
    fun getAll(): List<Home>?

    @Query("select * from Home where userId=:userId order by createTime desc")
    fun getHomes(userId: String): Flow<List<Home>?>


    @Query("select * from Home where id=:id")
    fun getHome(id: String): Flow<Home>
}
