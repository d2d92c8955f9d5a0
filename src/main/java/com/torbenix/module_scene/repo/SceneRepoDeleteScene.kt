/*
 * Deletes a scene on the server and removes it from the local database only when that response
 * succeeds.
 */
package com.torbenix.module_scene.repo

import com.torbenix.service_scene.db.entity.Scene
import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest

suspend fun CoroutineScope.deleteScene(repo: SceneRepo, scene: Scene) = easyRequest {
    repo.sceneApi.deleteScene(scene.id).also { response ->
        if (response.success) {
            repo.sceneDao.delete(scene)
        }
    }
}
