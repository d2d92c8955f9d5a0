/*
 * Keeps a local database table of automations in step with a remote scene service, and pushes
 * automations to a Zigbee gateway through a generic command endpoint. Each server call runs on the
 * IO dispatcher inside easyRequest. On success the returned entity is written to the DAO, and
 * automations with automateType 0 are then configured on the gateway in a separate coroutine.
 * Gateway setup has two phases: one AUTOMATE_CONFIGURE command describing the trigger and command
 * count, then one AUTOMATE_LOAD command per execute device, numbered from 1. Home id and token are
 * read from shared preferences on each call.
 */
package com.torbenix.module_scene.repo

import android.text.TextUtils
import android.util.Log
import com.alibaba.android.arouter.launcher.ARouter
import com.torbenix.module_scene.entity.AutoSceneTriggerDevice
import com.torbenix.module_scene.entity.SmartExecuteDevice
import com.torbenix.module_scene.net.SceneApiService
import com.torbenix.module_scene.net.SceneRetrofitClient
import com.torbenix.module_scene.ui.scene.SceneActivity
import com.torbenix.service_device.service.DeviceService
import com.torbenix.service_scene.db.SceneDatabase
import com.torbenix.service_scene.db.dao.AutoSceneDao
import com.torbenix.service_scene.db.entity.AutoScene
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import pers.dpal.common.app.AppHelper
import pers.dpal.common.dialog.CommonLoadingDialog
import pers.dpal.common.extension.easyRequest
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.net.BaseResponse
import pers.dpal.common.util.SPUtil
import pers.dpal.common.util.ToastUtils

class AutoSceneRepo {
    /**
     * The database is opened with the application context when the repo is constructed, so the
     * first access to INSTANCE does this work.
     */
    private val db = SceneDatabase.getInstance(AppHelper.context)
    private val autoSceneDao: AutoSceneDao = db.autoSceneDao()
    private val sceneApi: SceneApiService = SceneRetrofitClient.apiService

    suspend fun fetchAutoScenes() : BaseResponse<List<AutoScene>> = withContext(Dispatchers.IO) {
        easyRequest {
            val token = SPUtil.getString("user_token")
            val homeId = SPUtil.getString(SPUtil.HOME_ID)
            val res = sceneApi.fetchAutoScenes(homeId, token)
            // The table is cleared before the response is checked, so a failed or empty response
            // leaves no cached automations; only a successful, non-empty list is inserted.
            autoSceneDao.deleteAll()
            if (res.success && res.dataObject?.isNotEmpty() == true) {
                autoSceneDao.insertAutoScene(*res.dataObject!!.toTypedArray())
            } else {
                autoSceneDao.deleteAll()
            }
            res
        }
    }

    fun fetchLocalAutoScenes() : Flow<List<AutoScene>>{
        // The home id is read once, so the returned flow stays bound to that home; after switching
        // homes, callers need a new call.
        val homeId = SPUtil.getString(SPUtil.HOME_ID)
        return autoSceneDao.getLocalAutoScenes(homeId)
    }

    suspend fun addAuto(autoScene: AutoScene) : BaseResponse<AutoScene> = withContext(Dispatchers.IO) {
        easyRequest {
            //补齐autoScene的信息
            val gateway = ARouter.getInstance().navigation(DeviceService::class.java).fetchLocalGateway()
            // A local gateway must exist: its Zigbee MAC and the current home id are written into
            // the entity before it is sent.
            autoScene.gatewayMac = gateway!!.zigbeeMac
            autoScene.homeId = SPUtil.getString(SPUtil.HOME_ID)

            val response = sceneApi.addAuto(autoScene)

            if (response.success) {
                val newAutoScene = response.dataObject!!
                // For type 0 the gateway configuration is launched on a new scope, so this call
                // returns without waiting for it, and a gateway failure does not change the
                // returned response.
                if (newAutoScene.automateType == 0) {
                    CoroutineScope(Dispatchers.IO).safeLaunch {
                        //进行网关配置场景
                        configAuto(newAutoScene, "add")
                    }
                }
                autoSceneDao.insertAutoScene(newAutoScene)
            } else {
                // On server failure the shared loading dialog is dismissed and the server message
                // is shown, but the failed response is still returned to the caller.
                CommonLoadingDialog.dismiss()
                ToastUtils.showToast(response.msg)
            }
            response
        }
    }


    suspend fun modifyAuto(autoScene: AutoScene) : BaseResponse<AutoScene> = withContext(Dispatchers.IO) {
        easyRequest {
            // Unlike addAuto, the entity is sent as given, with no gateway MAC or home id filled
            // in. "modify" makes configAuto show the modify toast instead of navigating.
            val response = sceneApi.modifyAuto(autoScene)
            if (response.success) {
                val newAutoScene = response.dataObject!!
                if (newAutoScene.automateType == 0) {
                    CoroutineScope(Dispatchers.IO).safeLaunch {
                        configAuto(newAutoScene, "modify")
                    }
                }
                autoSceneDao.insertAutoScene(newAutoScene)
            } else {
                CommonLoadingDialog.dismiss()
                ToastUtils.showToast(response.msg)
            }
            response
        }
    }

    suspend fun deleteAuto(autoScene: AutoScene) : BaseResponse<Boolean> = withContext(Dispatchers.IO) {
        easyRequest {
            val response = sceneApi.deleteAuto(autoScene.id)
            if (response.success) {
                // The local row is removed only after the server confirms the delete.
                autoSceneDao.delete(autoScene)
            }
            response
        }
    }

    /**
     * 执行本地自动化
     * @param[autoScene] 自动化实体
     */
    suspend fun executeAuto(autoScene: AutoScene) : BaseResponse<String> = withContext(Dispatchers.IO) {
        // Builds a SCENE_TRIGGER command whose actions hold the automation code as sceneNumber;
        // the whole inner map is serialized to a JSON string and sent as controlParam.
        easyRequest {
            val map = HashMap<String, String>()
            map["deviceType"] = "SCENE"
            map["purpose"] = "CONTROL"

            val conmap = HashMap<String, Any>()
            conmap["controlType"] = "SCENE_TRIGGER"
            conmap["gatewayMac"] = autoScene.gatewayMac!!
            // 执行下列指令
            val cmd = HashMap<String, String>()
            cmd["sceneNumber"] = autoScene.code.toString()

            conmap["actions"] = cmd
            val cmdDealStr = Gson().toJson(conmap)
            map["controlParam"] = cmdDealStr
            sceneApi.cmdDeal(map)
        }
    }

    suspend fun executeRemoteAuto(autoScene: AutoScene) : BaseResponse<Boolean> = withContext(Dispatchers.IO) {
        easyRequest {
            // Asks the server to run the automation by id; no gateway command is built here.
            sceneApi.executeAuto(autoScene.id)
        }
    }

    /**
     * 将自动化配置到网关
     * @param[autoScene] 自动化实体
     */
    suspend fun configAuto(autoScene: AutoScene, type: String) : BaseResponse<String> = withContext(Dispatchers.IO) {
        easyRequest {
            val gateway = ARouter.getInstance().navigation(DeviceService::class.java).fetchLocalGateway()!!
            val fixedTime = autoScene.fixedTime
            var hex = "FF"
            var minute = "FF"
            if (!fixedTime.isNullOrEmpty()){
                val split = fixedTime.split(":")
                minute = if (split[0].toInt() >= 0) split[0] else "FF"
                hex = if (split[1].toInt() >= 0) split[1] else "FF"
            }

            // The execute list is flattened one level: each parent is followed by its children.
            // For example, parents A (children A1, A2) and B give [A, A1, A2, B], so cmdCount is 4
            // and B gets order number 4.
            val sceneExecuteDevices = Gson().fromJson<List<SmartExecuteDevice>>(autoScene.executeDeviceState, object :
                TypeToken<List<SmartExecuteDevice>>() {}.type)
            val elist = ArrayList<SmartExecuteDevice>()
            sceneExecuteDevices.forEach {
                elist.add(it)
                if (it.childExecuteDevices != null && it.childExecuteDevices.size > 0){
                    elist.addAll(it.childExecuteDevices)
                }
            }
            val triggerDevice = Gson().fromJson(autoScene.triggerDeviceState, AutoSceneTriggerDevice::class.java)

            // 第一步：配置编辑场景
            val map = HashMap<String, String>()
            map["deviceType"] = "AUTOMATE"
            map["purpose"] = "CONTROL"

            val conmap = HashMap<String, Any>()
            conmap["controlType"] = "AUTOMATE_CONFIGURE"
            conmap["gatewayMac"] = gateway.zigbeeMac!!
            conmap["deviceMac"] = triggerDevice.zigbeeMac
            // The identity is odIndex, deviceType and productType concatenated, in that order; the
            // same string is rebuilt below for the temperature check.
            conmap["identity"] = triggerDevice.odIndex.plus(triggerDevice.deviceType).plus(triggerDevice.productType)
            // 执行下列指令
            val cmd = HashMap<String, String>()
            cmd["automateNumber"] = autoScene.code.toString()
            cmd["cmdCount"] = elist.size.toString()

            val identity = triggerDevice.odIndex.plus(triggerDevice.deviceType).plus(triggerDevice.productType)
            // Only a trigger device with this exact identity adds a temperature field to the
            // configure command.
            if (identity == "0FBEA002") {
                cmd["temperature"] = triggerDevice.temperature
            }
            // An open trigger state maps to "1"; anything else maps to "2".
            cmd["controlState"] = if (triggerDevice.isIsOpen) "1" else "2"

            cmd["timeExpand"] = "0"

            cmd["defendStatus"] = autoScene.defendStatus
            cmd["triggerTime"] = autoScene.triggerTime
            conmap["actions"] = cmd
            val cmdDealStr = Gson().toJson(conmap)
            map["controlParam"] = cmdDealStr
            val respond = sceneApi.cmdDeal(map)

            // If the configure command fails, no load commands are sent and that failed response
            // is returned.
            if (!respond.success) {
                Log.d("configScene: ", "保存本地场景第二步出错")
                return@easyRequest respond
            }

            // 第二步：设置多个命令
            for (i in elist.indices) {
                Log.d("setAutoCmd: ", (i+1).toString())
                val cmdRespond = setAutoCmd(gateway.zigbeeMac!!, autoScene, (i + 1).toString(), elist.size.toString(), elist[i])
                if (!cmdRespond.success) {
                    Log.d("setAutoCmd: ", "failed at " + (i + 1).toString())
                    return@easyRequest cmdRespond
                }
            }

            // The UI step runs on the main thread and only after every load succeeded. "add" opens
            // /app/main with id 2 and then toasts and closes SceneActivity if it is held; any
            // other type toasts modify and closes it.
            if (type == "add") withContext(Dispatchers.Main) {
                ARouter.getInstance().build("/app/main").withInt("id", 2).navigation()

                if (SceneActivity.activityClass.sceneActivity != null){
                    SceneActivity.activityClass.sceneActivity?.toastAdd()
                    SceneActivity.activityClass.sceneActivity?.finish()
                }
            } else withContext(Dispatchers.Main) {
                if (SceneActivity.activityClass.sceneActivity != null){
                    SceneActivity.activityClass.sceneActivity?.toastModify()
                    SceneActivity.activityClass.sceneActivity?.finish()
                }
            }

            Log.d("setAutoCmd: ", "成功")
            // The returned value is the configure response, not the last load response.
            respond
        }
    }

    /**
     * Sends one AUTOMATE_LOAD command for a single execute device, carrying its cmd string and its
     * delay in seconds as timeExpand.
     */
    suspend fun setAutoCmd(gatewayMac: String, autoScene: AutoScene, orderNumber: String, cmdCount: String, executeDevice: SmartExecuteDevice) : BaseResponse<String> = withContext(Dispatchers.IO) {
        easyRequest {
            val map = HashMap<String, String>()
            map["deviceType"] = "AUTOMATE"
            map["purpose"] = "CONTROL"

            val conmap = HashMap<String, Any>()
            conmap["controlType"] = "AUTOMATE_LOAD"
            conmap["gatewayMac"] = gatewayMac
            // 执行下列指令
            val cmd = HashMap<String, String>()
            cmd["automateNumber"] = autoScene.code.toString()
            cmd["cmdCount"] = cmdCount
            cmd["orderNumber"] = orderNumber
            cmd["loadCmd"] = executeDevice.cmd

            // 处理耗时
            var second = "0"
            val delaySecond = executeDevice.deleyTimeSecond
            val delayHex = executeDevice.deleyTimeMinute
            // When the minute field is empty or "0", the second field is passed through as-is. For
            // example, minute "0" with second "30" gives "30", and both fields empty give "0".
            if (TextUtils.isEmpty(delayHex) || delayHex == "0") {
                if (!TextUtils.isEmpty(delaySecond)) {
                    second = delaySecond!!
                }
            } else {
                // Total delay in seconds is minutes × 60 + seconds, e.g. minute "2" and second
                // "15" give 135. An empty second field counts as 0.
                val sec = delayHex!!.toInt() * 60 + (if (TextUtils.isEmpty(delaySecond)) 0 else delaySecond!!.toInt())
                second = sec.toString()
            }
            cmd["timeExpand"] = second
            conmap["actions"] = cmd
            val cmdDealStr = Gson().toJson(conmap)
            map["controlParam"] = cmdDealStr
            sceneApi.cmdDeal(map)
        }
    }

    companion object {
        /**
         * Created lazily under a lock, so concurrent first calls share one repo. The constructor
         * stays public, though, so other instances can still be made.
         */
        val INSTANCE: AutoSceneRepo by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            AutoSceneRepo()
        }
    }

}
