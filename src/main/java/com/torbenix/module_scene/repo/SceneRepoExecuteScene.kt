/*
 * Sends one command through sceneApi.cmdDeal that triggers the given scene on its gateway.
 */
package com.torbenix.module_scene.repo

import com.torbenix.service_scene.db.entity.Scene
import com.google.gson.Gson
import kotlinx.coroutines.coroutineScope
import pers.dpal.common.extension.easyRequest

internal suspend fun SceneRepo.executeSceneRequest(scene: Scene) = coroutineScope {
        easyRequest {
            // Gson turns controlParam into a JSON string, so the nested actions map is sent as
            // text, not as an object. The !! assertion requires scene.gatewayMac to be set before
            // this is called.
            sceneApi.cmdDeal(hashMapOf(
                "deviceType" to "SCENE",
                "purpose" to "CONTROL",
                "controlParam" to Gson().toJson(hashMapOf<String, Any>(
                        "controlType" to "SCENE_TRIGGER",
                        "gatewayMac" to scene.gatewayMac!!,
                        "actions" to hashMapOf(
                        "sceneNumber" to scene.code.toString()
                )
                )
                )
            ))
        }
}
