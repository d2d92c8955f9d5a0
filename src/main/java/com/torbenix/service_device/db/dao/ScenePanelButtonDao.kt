/*
 * Stores scene panel buttons in scene_panel_buttons through Room, keyed by deviceId; the read is a
 * Flow and the writes are blocking.
 */
package com.torbenix.service_device.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.torbenix.service_device.db.entity.ScenePanelButton
import kotlinx.coroutines.flow.Flow

@Dao
interface ScenePanelButtonDao {
    @Query("SELECT * FROM scene_panel_buttons WHERE deviceId=:deviceId")
    fun getScenePanelButtons(deviceId: String): Flow<List<ScenePanelButton>>

    @Insert(
        entity = ScenePanelButton::class,
        onConflict = OnConflictStrategy.REPLACE
    )
    fun insert(vararg t: ScenePanelButton)

    @Delete
    fun delete(t: ScenePanelButton)

    /**
     * A replace-insert alone leaves behind buttons that a new set omits; this clears all of them
     * for one device.
     */
    @Query("DELETE FROM scene_panel_buttons WHERE deviceId=:deviceId")
    fun deleteAll(deviceId: String)
}
