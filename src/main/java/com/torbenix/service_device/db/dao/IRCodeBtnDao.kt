/*
 * Keeps IRCodeBtn rows per deviceId through Room. It offers a Flow read that re-emits after
 * changes and a one-shot blocking read of the same query.
 */
package com.torbenix.service_device.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.torbenix.service_device.db.entity.IRCodeBtn
import kotlinx.coroutines.flow.Flow

@Dao
interface IRCodeBtnDao {
    @Query("SELECT * FROM IRCodeBtn WHERE deviceId=:deviceId")
    fun getIRCodeBtns(deviceId: String): Flow<List<IRCodeBtn>>

    @Query("SELECT * FROM IRCodeBtn WHERE deviceId=:deviceId")
    fun getNoFlowIRCodeBtns(deviceId: String): List<IRCodeBtn>

    /**
     * A button with the same primary key is replaced.
     */
    @Insert(
        entity = IRCodeBtn::class,
        onConflict = OnConflictStrategy.REPLACE
    )
    fun insert(vararg t: IRCodeBtn)


    @Delete
    fun delete(t: IRCodeBtn)

    /**
     * Removes only that device's buttons; clearAll removes every device's buttons.
     */
    @Query("DELETE FROM IRCodeBtn WHERE deviceId=:deviceId")
    fun deleteAll(deviceId: String)

    @Query("DELETE FROM IRCodeBtn")
    suspend fun clearAll()
}
