/*
 * Adds a scene by running an AddSceneStep inside easyRequest and returning its result.
 */
package com.torbenix.module_scene.repo

import com.torbenix.service_scene.db.entity.Scene
import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest

suspend fun CoroutineScope.addScene(repo: SceneRepo, scene: Scene) = easyRequest {
    AddSceneStep(repo, scene).run()
}
