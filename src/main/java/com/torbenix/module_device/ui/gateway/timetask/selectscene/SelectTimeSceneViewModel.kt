/*
 * Exposes the current home's locally stored scenes as a cold flow for a scene picker.
 */
package com.torbenix.module_device.ui.gateway.timetask.selectscene

import androidx.lifecycle.ViewModel
import com.torbenix.module_device.repo.DeviceRepo
import com.torbenix.service_scene.db.entity.Scene
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import pers.dpal.common.util.SPUtil

class SelectTimeSceneViewModel : ViewModel() {
    val repo = DeviceRepo.INSTANCE

    /**
     * The home id is read when the flow is collected, not when this is called, so a later home
     * switch is picked up on re-collection.
     */
    fun fetchScenes() = flow<List<Scene>> {
        emitAll(repo.fetchLocalScene(SPUtil.getString("home_id")))
    }
}
