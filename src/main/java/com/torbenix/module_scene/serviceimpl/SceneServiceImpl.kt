/*
 * Implements SceneService as a thin pass-through to the shared SceneRepo. Lookups suspend until
 * the repository flow emits once and return that first value. Execution and deletion calls are
 * forwarded unchanged.
 */
package com.torbenix.module_scene.serviceimpl

import android.content.Context

import com.torbenix.module_scene.repo.SceneRepo
import com.torbenix.service_scene.db.entity.Scene
import com.torbenix.service_scene.service.SceneService

import kotlinx.coroutines.flow.first

class SceneServiceImpl : SceneService{
    override fun init(context: Context?) {
    }

    override suspend fun findScene(name: String): Scene? {
        return SceneRepo.INSTANCE.fetchSceneByName(name).first()
    }

    override suspend fun fetchLocalScene(sceneId: String): Scene? {
        return SceneRepo.INSTANCE.fetchLocalScene(sceneId).first()
    }

    override suspend fun executeScene(scene: Scene) {
        SceneRepo.INSTANCE.executeScene(scene)
    }

    /**
     * Both delete calls take a home id, not a scene id, and hand it straight to the repository.
     */
    override suspend fun deletelocalScene(homeId: String) {
        SceneRepo.INSTANCE.deletelocalScene(homeId)
    }

    override suspend fun deleteautoScene(homeId: String) {
        SceneRepo.INSTANCE.deleteautoScene(homeId)
    }
}
