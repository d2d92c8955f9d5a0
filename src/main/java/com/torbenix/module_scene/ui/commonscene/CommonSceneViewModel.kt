/*
 * Gives the common scene screen access to the scene repository through flows: the common scene
 * list with upstream errors swallowed, and a single execute response. It also offers two calls
 * that save the scene order.
 */
package com.torbenix.module_scene.ui.commonscene

import androidx.lifecycle.ViewModel

import com.torbenix.module_scene.repo.SceneRepo
import com.torbenix.service_scene.db.entity.Scene

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow

import pers.dpal.common.net.BaseResponse

class CommonSceneViewModel : ViewModel() {

    val repo = SceneRepo.INSTANCE

    /**
     * Re-emits each value from the repository flow. Any upstream exception ends it quietly, so
     * collectors see a normal completion instead of an error.
     */
    suspend fun fetchCommonScene() = flow {
        repo.fetchCommonScene()
            .catch {
                // errors are ignored; the flow just ends
            }
            .collect {
                emit(it)
            }
    }

    /**
     * The flow is cold: executeScene runs only when the flow is collected, and it emits exactly
     * one response.
     */
    fun executeScene(scene: Scene): Flow<BaseResponse<String>> = flow {
        emit(repo.executeScene(scene))
    }

    /**
     * Saves a whole reordered list. UpdateScenesSort below takes a single scene and does not
     * suspend.
     */
    suspend fun setScenesSort(scenes: List<Scene>) {
        repo.updateSceneWithoutDeal(scenes)
    }

    fun UpdateScenesSort(scene: Scene){
        repo.updateSceneWithout(scene)
    }


}
