/*
 * Gives the scene list screen access to local scenes, auto scenes, scene delete and execute calls,
 * and the home gateway. Delete and execute are wrapped in cold flows, so each collection reruns
 * the repository call and emits its single result.
 */
package com.torbenix.module_scene.ui.scenelist

import androidx.lifecycle.ViewModel

import com.alibaba.android.arouter.launcher.ARouter
import com.torbenix.module_scene.repo.AutoSceneRepo
import com.torbenix.module_scene.repo.SceneRepo
import com.torbenix.service_device.db.entity.Gateway
import com.torbenix.service_device.service.DeviceService
import com.torbenix.service_scene.db.entity.AutoScene
import com.torbenix.service_scene.db.entity.Scene

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow

import pers.dpal.common.net.BaseResponse
import pers.dpal.common.util.SPUtil

class SceneListViewModel : ViewModel() {

    val sceneRepo = SceneRepo.INSTANCE

    fun fetchLocalScenes(): Flow<List<Scene>> {
        return sceneRepo.fetchLocalScenes()
    }

    val autoRepo = AutoSceneRepo.INSTANCE

    fun deleteScene(scene: Scene) = flow {
        emit(sceneRepo.deleteScene(scene))
    }

    fun executeScene(scene: Scene) = flow {
        emit(sceneRepo.executeScene(scene))
    }

    suspend fun getGateway(): Gateway? {
        // Looks up DeviceService through ARouter and asks it for the gateway of the home whose id
        // is stored under home_id.
        return ARouter.getInstance().navigation(DeviceService::class.java)
            .fetchHomeGateway(SPUtil.getString("home_id"))
    }

    suspend fun fetchAutoScenes(): Flow<List<AutoScene>> {
        return flow {
            // Errors from the local auto scene flow are swallowed, so the returned flow just
            // completes; errors from the downstream collector are not caught here.
            autoRepo.fetchLocalAutoScenes()
                .catch {
                    // ignored
                }
                .collect {
                    emit(it)
                }
        }
    }
}
