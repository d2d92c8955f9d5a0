/*
 * Sends a scene-load control command to the scene service through cmdDeal. setSceneCmd builds a
 * flat string map whose controlParam entry is a JSON string holding the gateway MAC and an actions
 * map. putLoadTertiary adds the delay to that inner actions map.
 */
package com.torbenix.module_scene.repo

import android.text.TextUtils
import com.torbenix.module_scene.entity.SmartExecuteDevice
import com.torbenix.service_scene.db.entity.Scene
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest

suspend fun CoroutineScope.setSceneCmd(
    repo: SceneRepo,
    gatewayMac: String,
    scene: Scene,
    cmdCount: String,
    orderNumber: String,
    executeDevice: SmartExecuteDevice
) = easyRequest(this) {

    val req = hashMapOf<String, String>().apply {
        put("deviceType", "SCENE")
        put("purpose", "CONTROL")
        // The outer map holds only strings, so the nested control map is turned into a JSON string
        // here.
        put(
            "controlParam",
            Gson().toJson(hashMapOf<String, Any>().apply {
                put("controlType", "SCENE_LOAD")
                put("gatewayMac", gatewayMac)
                put("actions", hashMapOf<String, String>().apply {
                    put("sceneNumber", scene.code.toString())
                    put("cmdCount", cmdCount)
                    put("orderNumber", orderNumber)
                    put("loadCmd", executeDevice.cmd)
                    // This must run while the actions map is being built, so that timeExpand lands
                    // inside actions and not in the outer request.
                    putLoadTertiary(executeDevice)
                })
            })
        )
    }
    repo.sceneApi.cmdDeal(req)
}

// Delay in seconds: minutes * 60 + seconds when a minute value is set, otherwise the seconds alone
fun HashMap<String, String>.putLoadTertiary(executeDevice: SmartExecuteDevice) {
    val delayTime = executeDevice.run {
        // When minutes are empty or "0", seconds pass through unparsed, for example "30". Minutes
        // "2" with seconds "5" gives 2 * 60 + 5 = "125".
        if (TextUtils.isEmpty(deleyTimeMinute) || deleyTimeMinute == "0") {
            if (TextUtils.isEmpty(deleyTimeSecond)) "0" else deleyTimeSecond!!
        } else {
            // With minutes set but seconds empty, the result is the minutes times sixty.
            if (TextUtils.isEmpty(deleyTimeSecond)) (deleyTimeMinute!!.toInt() * 60).toString() else {
                (deleyTimeMinute?.toInt()!! * 60 + deleyTimeSecond?.toInt()!!).toString()
            }
        }
    }
    put("timeExpand", delayTime)
}
