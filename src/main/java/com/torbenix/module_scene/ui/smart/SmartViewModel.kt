/*
 * Exposes smart-home data as cold flows: group scenes, manual scenes and auto scenes from
 * repository singletons, and the home gateway from a DeviceService found through ARouter. Each
 * flow does its work only when collected, and the view model keeps no state beyond the repository
 * references.
 */
package com.torbenix.module_scene.ui.smart

import androidx.lifecycle.ViewModel
import com.alibaba.android.arouter.launcher.ARouter
import com.torbenix.module_scene.repo.AutoSceneRepo
import com.torbenix.module_scene.repo.GroupRepo
import com.torbenix.module_scene.repo.SceneRepo
import com.torbenix.service_device.db.entity.Gateway
import com.torbenix.service_device.service.DeviceService
import com.torbenix.service_scene.db.entity.AutoScene
import com.torbenix.service_scene.db.entity.Group
import com.torbenix.service_scene.db.entity.Scene
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import pers.dpal.common.util.SPUtil

class SmartViewModel : ViewModel() {
    val sceneRepo = SceneRepo.INSTANCE
    val autoRepo = AutoSceneRepo.INSTANCE
    val groupRepo = GroupRepo.INSTANCE

    fun fetchLocalGroupScenes(): Flow<List<Group>> = flow {
        groupRepo.fetchLocalGroupScenes().collect { emit(it) }
    }

    suspend fun getGateway(): Flow<Gateway?> = flow {
        // Resolved inside the builder, so the lookup repeats on every collection.
        val deviceService = ARouter.getInstance().navigation(DeviceService::class.java)
        val homeId = SPUtil.getString(SPUtil.HOME_ID)
        // Errors from the gateway lookup are swallowed; the flow simply completes.
        deviceService.fetchHomeGateway2(homeId).catch { }.collect {
            emit(it)
        }
    }

    /**
     * Hands back the repository's flow directly instead of re-emitting it in a new builder.
     */
    fun fetchLocalScenes(): Flow<List<Scene>> {
        return sceneRepo.fetchLocalScenes()
    }

    fun fetchAutoScenes(): Flow<List<AutoScene>> = flow {
        // Refresh from the remote source first, then emit the locally stored scenes.
        autoRepo.fetchAutoScenes()
        autoRepo.fetchLocalAutoScenes().collect {
            emit(it)
        }
    }
}
