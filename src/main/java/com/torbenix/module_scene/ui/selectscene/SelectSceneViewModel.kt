/*
 * Supplies the scene picker with the scenes stored locally, taken from the shared SceneRepo
 * instance.
 */
package com.torbenix.module_scene.ui.selectscene

import androidx.lifecycle.ViewModel

import com.torbenix.module_scene.repo.SceneRepo
import com.torbenix.service_scene.db.entity.Scene

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn

class SelectSceneViewModel : ViewModel() {
    val sceneRepo = SceneRepo.INSTANCE

    /**
     * Suspends until the repository flow's first emission, with upstream work moved to the IO
     * dispatcher, and ignores any later emissions.
     */
    suspend fun fetchLocalScenes(): List<Scene> {
        return sceneRepo.fetchLocalScenes()
            .flowOn(Dispatchers.IO)
            .first()
    }
}
