/*
 * Pushes a stored scene to the local gateway. It first sends one SCENE_CONFIGURE request through
 * cmdDeal, carrying the scene number, the command count and the fixed time. Only if that succeeds
 * does it send one setSceneCmd request per execute device. A failed request stops the sequence and
 * is returned. Once every command has succeeded, an open SceneActivity shows an add or modify
 * toast and closes.
 */
package com.torbenix.module_scene.repo

import android.util.Log
import com.alibaba.android.arouter.launcher.ARouter
import com.torbenix.module_scene.entity.SmartExecuteDevice
import com.torbenix.module_scene.ui.scene.SceneActivity
import com.torbenix.service_device.service.DeviceService
import com.torbenix.service_scene.db.entity.Scene
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import pers.dpal.common.extension.easyRequest

suspend fun CoroutineScope.configScene(repo: SceneRepo, scene: Scene, type: String) = easyRequest {
    //获取本地网关
    val deviceService = ARouter.getInstance().navigation(DeviceService::class.java)
    val gateway = deviceService.fetchLocalGateway()
    //定时时间处理
    var hour = "FF"
    var minute = "FF"
    if (!scene.fixedTime.isNullOrEmpty()) {
        val params = scene.fixedTime!!.split(":")
        if (params[0].toInt() >= 0) hour = params[0]
        if (params[1].toInt() >= 0) minute = params[1]
    }
    //联动设备数据处理
    val gson = Gson()
    val typeToken = object : TypeToken<ArrayList<SmartExecuteDevice>>() {}.type
    val executeDevices: ArrayList<SmartExecuteDevice> =
        gson.fromJson(scene.executeDeviceState, typeToken)
    val allExecutes: ArrayList<SmartExecuteDevice> = arrayListOf()
    allExecutes.clear()
    // Flattens the devices in sort order, each followed by its children unless its state is 2; A
    // (state 2, two children) then B (one child) yields A, B, B's child, so cmdCount is 3.
    for (item in executeDevices.sortedBy { it.sort }) {
        allExecutes.add(item)
        if (item.state == 2) {
            continue
        }
        if (item.childExecuteDevices?.isNotEmpty() == true) {
            allExecutes.addAll(item.childExecuteDevices)
        }
    }
    val data = HashMap<String, String>()
    data["deviceType"] = "SCENE"
    data["purpose"] = "CONTROL"
    val controlParam = HashMap<String, String>()
    controlParam["controlType"] = "SCENE_CONFIGURE"
    controlParam["gatewayMac"] = gateway!!.zigbeeMac!!
    val actions = HashMap<String, String>()
    actions["sceneNumber"] = scene.code.toString()
    // cmdCount matches the number of setSceneCmd calls made below, because both come from
    // allExecutes.
    actions["cmdCount"] = allExecutes.size.toString()
    actions["fixedHour"] = hour
    actions["fixedMinute"] = minute
    val actionsJson = Gson().toJson(actions)
    controlParam["actions"] = actionsJson
    val controlParamJson = Gson().toJson(controlParam)
    data["controlParam"] = controlParamJson
    Log.d("configScene:allExecutes ", allExecutes.size.toString())
    //配置
    var count = 1
    val respon = repo.sceneApi.cmdDeal(data)
    if (!respon.success) {
        Log.d("configScene: ", "保存本地场景第二步出错")
        respon
    } else {
        for (item in allExecutes) {
            // Each command waits 300 ms before it is sent, spacing the requests to the gateway.
            delay(300L)
            Log.d("setAutoCmd: ", (count + 1).toString())
            val response = repo.setSceneCmd(
                gateway.zigbeeMac!!,
                scene,
                count++.toString(),
                allExecutes.size.toString(),
                item
            )
            if (!response.success) {
                Log.d("configScene: ", "场景指令配置出错")
                return@easyRequest response
            }
        }
        // UI navigation and activity calls run on the main thread; type "add" also opens /app/main
        // with id 2 first.
        if (type == "add") withContext(Dispatchers.Main) {
            ARouter.getInstance().build("/app/main").withInt("id", 2).navigation()
            if (SceneActivity.activityClass.sceneActivity != null) {
                SceneActivity.activityClass.sceneActivity?.toastAdd()
                SceneActivity.activityClass.sceneActivity?.finish()
            }
        } else withContext(Dispatchers.Main) {
            if (SceneActivity.activityClass.sceneActivity != null) {
                SceneActivity.activityClass.sceneActivity?.toastModify()
                SceneActivity.activityClass.sceneActivity?.finish()
            }
        }
        Log.d("setAutoCmd: ", "成功")
        // Returns the configure response once every per-command request has succeeded.
        respon
    }
}
