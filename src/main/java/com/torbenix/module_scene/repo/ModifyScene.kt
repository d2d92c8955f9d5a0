package com.torbenix.module_scene.repo

import com.torbenix.service_scene.db.entity.Scene
import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest

suspend fun CoroutineScope.modifyScene(repo: SceneRepo, scene: Scene) = easyRequest(this, {
    repo.sceneApi.modifyScene(scene).also {
        // This runs only after the server call returns, so a thrown or refused request leaves the
        // local row unchanged.
        if (it.success) repo.sceneDao.updateSceneWithoutDeal(scene)
    }
})
