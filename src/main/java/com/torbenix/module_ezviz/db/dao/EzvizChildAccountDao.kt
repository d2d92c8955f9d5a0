/*
 * Room access to child accounts, which are keyed by ezvizId and looked up by homeId or by token.
 */
package com.torbenix.module_ezviz.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.torbenix.module_ezviz.db.entity.EzvizChildAccount

@Dao
interface EzvizChildAccountDao {
    @Query("select * from ezviz_child_account")
    fun getAll(): List<EzvizChildAccount>

    /**
     * The return type is non-null, so callers expect a row for the homeId; if several rows share
     * the home, only one is returned.
     */
    @Query("select * from ezviz_child_account where homeId = :homeId")
    fun getChildAccount(homeId: String): EzvizChildAccount

    /**
     * The result is nullable and is null when no stored account holds this token.
     */
    @Query("select * from ezviz_child_account where accountToken = :token")
    fun getChildAccountByToken(token: String): EzvizChildAccount?

    @Delete
    fun delete(account: EzvizChildAccount)

    /**
     * REPLACE overwrites the row of an existing ezvizId, as fetchChildAccountToken stores its token.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg account: EzvizChildAccount)

}
