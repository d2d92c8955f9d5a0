/*
 * ARouter provider contract of suspending scene operations: look up by name or by id, execute a
 * scene, and delete by home id.
 */
package com.torbenix.service_scene.service

import com.alibaba.android.arouter.facade.template.IProvider
import com.torbenix.service_scene.db.entity.Scene

interface SceneService : IProvider {

    suspend fun findScene(name: String): Scene?

    suspend fun fetchLocalScene(sceneId: String): Scene?

    suspend fun executeScene(scene: Scene)

    suspend fun deletelocalScene(homeId: String)

    suspend fun deleteautoScene(homeId: String)
}
