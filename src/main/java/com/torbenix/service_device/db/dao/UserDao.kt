/*
 * Stores User rows in the users table through Room and looks them up by id or account; getAll and
 * getUserByAccount are blocking reads.
 */
package com.torbenix.service_device.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.torbenix.service_user.db.entity.User
import kotlinx.coroutines.flow.Flow

@Dao
interface UserDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertUser(vararg users: User)

    @Delete
    fun delete(user: User)

    @Query("SELECT * FROM users")
    fun getAll(): List<User>

    /**
     * Lookup goes by the user id; emits null when no user matches.
     */
    @Query("SELECT * FROM users WHERE id=:id")
    fun getUserById(id: String): Flow<User?>

    /**
     * Returns null when no user has that account, and the first row if several do.
     */
    @Query("SELECT * FROM users WHERE account=:account")
    fun getUserByAccount(account: String):User?
}
