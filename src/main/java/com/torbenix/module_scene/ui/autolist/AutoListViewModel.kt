/*
 * Exposes automation and scene data to the list screen as cold flows built on two repository
 * singletons, so nothing runs until a caller collects. Delete and execute each wrap one repository
 * call into a flow that emits one response. getGateway looks up the gateway for the home id saved
 * through SPUtil, using a DeviceService obtained from ARouter.
 */
package com.torbenix.module_scene.ui.autolist

import androidx.lifecycle.ViewModel

import com.alibaba.android.arouter.launcher.ARouter
import com.torbenix.module_scene.repo.AutoSceneRepo
import com.torbenix.module_scene.repo.SceneRepo
import com.torbenix.service_device.db.entity.Gateway
import com.torbenix.service_device.service.DeviceService
import com.torbenix.service_scene.db.entity.AutoScene
import com.torbenix.service_scene.db.entity.Scene

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

import pers.dpal.common.net.BaseResponse
import pers.dpal.common.util.SPUtil

class AutoListViewModel : ViewModel() {

    val repo = AutoSceneRepo.INSTANCE

    val sceneRepo = SceneRepo.INSTANCE

    /**
     * Syncs the automations from the server, then emits the locally stored ones.
     */
    fun fetchAutoScenes(): Flow<List<AutoScene>> = flow {
        repo.fetchAutoScenes()
        // This runs only after the server sync above returns, so the first local list already
        // includes what the sync stored; values keep being forwarded for as long as the local flow
        // emits.
        emitAll(repo.fetchLocalAutoScenes())
    }

    fun deleteAuto(auto: AutoScene): Flow<BaseResponse<Boolean>> = flow {
        emit(repo.deleteAuto(auto))
    }

    fun executeAuto(auto: AutoScene): Flow<BaseResponse<String>> = flow {
        emit(repo.executeAuto(auto))
    }

    /**
     * Suspends during the lookup and can return null, so callers must handle a home with no
     * gateway.
     */
    suspend fun getGateway(): Gateway? {
        val deviceService = ARouter.getInstance().navigation(DeviceService::class.java)
        return deviceService.fetchHomeGateway(SPUtil.getString(SPUtil.HOME_ID))
    }

    fun fetchLocalScenes(): Flow<List<Scene>> {
        return sceneRepo.fetchLocalScenes()
    }
}
