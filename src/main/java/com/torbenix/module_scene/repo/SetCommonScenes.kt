package com.torbenix.module_scene.repo

import com.torbenix.service_scene.db.entity.Scene
import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest

suspend fun CoroutineScope.setCommonScenes(repo: SceneRepo, scene: Scene) = easyRequest(this, {
    // An isShow of 1 sends "ADD"; any other value, including 0, sends "REMOVE".
    repo.sceneApi.setCommonScene(
        scene.id,
        1,
        if (scene.isShow == 1) "ADD" else "REMOVE"
    ).also {
        // Only store the scene locally once the server accepted the change
        if (it.success) {
            repo.sceneDao.insertScene(scene)
        }
    }
})
