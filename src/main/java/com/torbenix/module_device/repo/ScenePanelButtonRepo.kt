/*
 * Keeps scene-panel button bindings in sync between a remote device API and the local Room tables,
 * and pushes button-to-scene settings to panel hardware through the gateway. Fetch, bind and
 * unbind run on the IO dispatcher inside easyRequest, and only bind and unbind make their local
 * change conditional on a successful response. Configuration picks one of three paths by product
 * type: a ScenePanelCommand frame sent with cmdSend, either with or without the scene-set name, or
 * a JSON control request sent with cmdDeal. The single shared instance holds one device database,
 * its DAOs, the scene DAO and the API client.
 */
package com.torbenix.module_device.repo

import androidx.room.withTransaction
import com.torbenix.module_device.net.DeviceRetrofitClient
import com.torbenix.service_device.db.DeviceDatabase
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.db.entity.Gateway
import com.torbenix.service_device.db.entity.ScenePanelButton
import com.torbenix.service_scene.db.SceneDatabase
import com.torbenix.service_scene.db.entity.Scene
import com.example.penn.jz_core.command.device.ScenePanelCommand
import com.example.penn.jz_core.util.DataTypeUtil
import com.google.gson.Gson
import java.io.UnsupportedEncodingException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import pers.dpal.common.app.AppHelper
import pers.dpal.common.extension.easyRequest
import pers.dpal.common.net.BaseResponse

class ScenePanelButtonRepo private constructor() {

    companion object {
        /**
         * Built once under a lock, so every caller shares the same databases and API client.
         */
        val INSTANCE by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { ScenePanelButtonRepo() }
    }

    val db = DeviceDatabase.getInstance(AppHelper.context)

    private val deviceDao = db.deviceDao()

    val scenePanelButtonDao = db.scenePanelButtonDao()

    private val scenedb = SceneDatabase.getInstance(AppHelper.context)

    private val sceneDao = scenedb.sceneDao()

    val deviceApi = DeviceRetrofitClient.apiService

    suspend fun fetchScenePanelButtons(deviceId: String) = withContext(Dispatchers.IO) {
        easyRequest {
            deviceApi.fetchScenePanelButtons(deviceId).apply {
                if (success) {
                    // Delete and inserts commit together, so the table is never left emptied but
                    // not yet refilled.
                    db.withTransaction {
                        scenePanelButtonDao.deleteAll(deviceId)
                        dataObject?.forEach {
                            // Each server item is stamped with the requested deviceId so it
                            // matches the deleteAll filter and the local query for this device.
                            it.deviceId = deviceId
                            scenePanelButtonDao.insert(it)
                        }
                    }
                } else {
                    // A failed response also clears the device's cached buttons, here outside any
                    // transaction.
                    scenePanelButtonDao.deleteAll(deviceId)
                }
            }
        }
    }

    /**
     * Reads only the local table; fetchScenePanelButtons has to run to fill or refresh it.
     */
    fun fetchLocalScenePanelButtons(deviceId: String) =
        scenePanelButtonDao.getScenePanelButtons(deviceId)

    suspend fun bindScenePanelButton(
        deviceId: String,
        sceneId: String,
        scenePanelButton: ScenePanelButton
    ) = withContext(Dispatchers.IO) {
        easyRequest {
            deviceApi.bindScenePanelButton(
                deviceId,
                sceneId,
                scenePanelButton.sceneSetName ?: scenePanelButton.name.toString(),
                scenePanelButton.wayNumber
            ).apply {
                // On success the returned button is cached; dataObject is asserted non-null then.
                if (success) scenePanelButtonDao.insert(dataObject!!)
            }
        }
    }

    suspend fun configScenePanelButton(
        gateway: Gateway,
        device: Device,
        scene: Scene,
        scenePanelButton: ScenePanelButton
    ) {
        when (device.productType) {
            "04" -> {
                withContext(Dispatchers.IO) {
                    // Only "04" panels get sceneSetName inside the hardware frame.
                    val command = ScenePanelCommand.getInstance().getConfigScenePanelButtonCmd(
                        gateway.zigbeeMac!!,
                        device.zigbeeMac!!,
                        scenePanelButton.wayNumber,
                        scene.code,
                        scenePanelButton.sceneSetName
                    )
                    // The frame is posted addressed to the gateway's zigbee MAC, which relays it
                    // to the panel.
                    deviceApi.cmdSend(gateway.zigbeeMac!!, command)
                }
            }
            "05", "06", "07", "08", "09", "0A", "10" -> {
                withContext(Dispatchers.IO) {
                    val command = ScenePanelCommand.getInstance().getConfigScenePanelButtonCmd(
                        gateway.zigbeeMac!!,
                        device.zigbeeMac!!,
                        scenePanelButton.wayNumber,
                        scene.code
                    )
                    deviceApi.cmdSend(gateway.zigbeeMac!!, command)
                }
            }
            else -> {
                // Types not listed above, such as "02" and "03", take the cmdDeal path;
                // sceneSetName is parsed as a number, defaulting to 0 when absent, and non-numeric
                // text throws NumberFormatException.
                configScenePanelButton2(
                    device,
                    gateway.zigbeeMac!!,
                    scenePanelButton.wayNumber.toString(),
                    scene,
                    scenePanelButton.sceneSetName?.toInt() ?: 0
                )
            }
        }
    }

    /**
     * Sends deviceType, purpose and controlParam, the last as a JSON string; for type "02", way
     * "1" and scene code 3, the JSON holds controlType SCENE_NUMBER_SET, both MACs and actions
     * with wayNumber "1" and sceneNumber "3".
     */
    suspend fun configScenePanelButton2(device: Device,gatewayMac: String, wayNumber: String, scene: Scene, sceneName:Int) = withContext(Dispatchers.IO) {
        easyRequest {
            val param: MutableMap<String, String> = HashMap()
            var deviceType = ""
            // Unmatched product types leave deviceType empty and get no controlType.
            when (device.productType) {
                "02" -> deviceType = "ChangJingMianBan_0FAA8A02"
                "03" -> deviceType = "YeJingChangJingKongZhiQi_0FAA8A03"
                "04" -> deviceType = "ZhiNengChangJingMianBan_0FAA8A04"
            }
            param["deviceType"] = deviceType
            param["purpose"] = "CONTROL"
            val controlParam: MutableMap<String, Any> = HashMap()
            if (deviceType == "ChangJingMianBan_0FAA8A02" || deviceType == "ZhiNengChangJingMianBan_0FAA8A04") {
                controlParam["controlType"] = "SCENE_NUMBER_SET"
            }
            controlParam["gatewayMac"] = gatewayMac
            controlParam["deviceMac"] = device.zigbeeMac!!
            val actions: MutableMap<String, String> = HashMap()
            actions["wayNumber"] = wayNumber
            actions["sceneNumber"] = scene.code.toString()
            if (deviceType == "YeJingChangJingKongZhiQi_0FAA8A03") {
                //液晶场景面板4长度
                val sceneName = scene.name!!
                var length = sceneName.length
                // The panel shows at most four characters: "Living Room" becomes "Livi" with
                // length "4", while a two-character name stays whole with length "2".
                val subSceneName = if (sceneName.length > 4) {
                    sceneName.substring(0, 4)
                } else {
                    sceneName
                }
                //场景名称转GB2312编码
                try {
                    val hexByteArray = DataTypeUtil.chineseToGb2312(subSceneName)
                    actions["sceneName"] = hexByteArray
                } catch (e: UnsupportedEncodingException) {
                    e.printStackTrace()
                }
                length = if (sceneName.length > 4) 4 else sceneName.length
                actions["sceneNameLength"] = length.toString()
            } else if (deviceType == "ZhiNengChangJingMianBan_0FAA8A04"){
                // For "04" the numeric scene-set value is sent as its decimal string.
                actions["sceneName"] = sceneName.toString()
            }
            controlParam["actions"] = actions
            val gson = Gson()
            val toJson = gson.toJson(controlParam)
            param["controlParam"] = toJson
            deviceApi.cmdDeal(param)
        }
    }

    suspend fun unbindScenePanelButton(button: ScenePanelButton) = withContext(Dispatchers.IO) {
        easyRequest {
            // The local row is removed only after the server confirms the unbind.
            deviceApi.unbindScenePanelButton(button.id).apply {
                if (success) scenePanelButtonDao.delete(button)
            }
        }
    }

    //获取本地指定id的场景
    fun fetchLocalScene(sceneId: String) : Flow<Scene?>{
        // Emits null while no scene with this id is stored.
        return sceneDao.getScene(sceneId)
    }

    //执行场景
    suspend fun executeScene(scene: Scene) : BaseResponse<String> = withContext(Dispatchers.IO){
        easyRequest {
            val map = HashMap<String, String>()
            var deviceType = "SCENE"
            map["deviceType"]= deviceType
            map["purpose"] = "CONTROL"

            //控制参数
            val controlMap = HashMap<String,Any>()
            controlMap["controlType"] = "SCENE_TRIGGER"
            controlMap["gatewayMac"] = scene.gatewayMac!!
            //场景索引
            val actions = HashMap<String, Any>()
            actions["sceneNumber"] = scene.code.toString()
            controlMap["actions"] = actions

            map["controlParam"] = Gson().toJson(controlMap)

            deviceApi.cmdDeal(map)
        }
    }
}
