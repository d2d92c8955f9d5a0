/*
 * Holds the scene or automation being edited and the calls its screens need to save it and look up
 * related data. A caller sets scene or autoScene before collecting the add or modify flows. Each
 * of those flows makes one repository call and emits its response. Device, gateway, group and
 * music lookups get their service from ARouter on every call, while local lists come straight from
 * the repositories as flows.
 */
package com.torbenix.module_scene.ui.scene

import androidx.lifecycle.ViewModel
import com.alibaba.android.arouter.launcher.ARouter
import com.torbenix.module_device.repo.DeviceRepo
import com.torbenix.module_scene.entity.SmartExecuteDevice
import com.torbenix.module_scene.repo.AutoSceneRepo
import com.torbenix.module_scene.repo.SceneRepo
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.db.entity.Gateway
import com.torbenix.service_device.db.entity.MusicBgState
import com.torbenix.service_device.service.DeviceService
import com.torbenix.service_device.service.MusicBgService
import com.torbenix.service_scene.db.entity.AutoScene
import com.torbenix.service_scene.db.entity.Group
import com.torbenix.service_scene.db.entity.Scene
import com.torbenix.service_scene.service.GroupService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import pers.dpal.common.net.BaseResponse
import pers.dpal.common.util.SPUtil

class SceneViewModel :ViewModel() {

    /**
     * 情景类型
     */
    var sceneType = TYPE_SCENE

    var scene: Scene? = null

    var autoScene: AutoScene? = null

    var smartExecuteDevices : List<SmartExecuteDevice>? = null

    val deviceRepo = DeviceRepo.INSTANCE

    val sceneRepo = SceneRepo.INSTANCE

    val autoRepo = AutoSceneRepo.INSTANCE

    /**
     * The flow is cold, so the repository call runs only when it is collected; scene must be
     * non-null by then or the !! throws.
     */
    fun addScene(): Flow<BaseResponse<Scene>> = flow {
        emit(sceneRepo.addScene(scene!!))
    }

    fun modifyScene(): Flow<BaseResponse<Scene>> = flow {
        emit(sceneRepo.modifyScene(scene!!))
    }

    fun addAuto(): Flow<BaseResponse<AutoScene>> = flow {
        // Same rule as addScene, but for autoScene.
        emit(autoRepo.addAuto(autoScene!!))
    }

    fun modifyAuto(): Flow<BaseResponse<AutoScene>> = flow {
        emit(autoRepo.modifyAuto(autoScene!!))
    }

    /**
     * A null command from the device service becomes an empty string.
     */
    suspend fun fetchDeviceControlCmd(device: Device, state: Boolean): String{
        return ARouter.getInstance().navigation(DeviceService::class.java).fetchDeviceSwitchCmd(device,state) ?: ""
    }

    /**
     * 根据网关Id获取网关
     */
    suspend fun fetchGateway(gatewayId: String): Gateway? {
        return ARouter.getInstance().navigation(DeviceService::class.java).fetchGateway(gatewayId)
    }

    suspend fun fetchDevice(deviceId: String): Device? {
        return ARouter.getInstance().navigation(DeviceService::class.java).fetchDevice(deviceId)
    }

    suspend fun fetchGroup(deviceId: String): Group?{
        return ARouter.getInstance().navigation(GroupService::class.java).fetchGroup(deviceId)
    }

    suspend fun fetchMusicBgState(deviceId: String): Flow<MusicBgState?>{
        return ARouter.getInstance().navigation(MusicBgService::class.java).fetchMusicBgState(deviceId)
    }

    /**
     * 获取网关
     */
    suspend fun getGateway(): Gateway? {
        // The home id stored in SPUtil selects which gateway is returned.
        return ARouter.getInstance().navigation(DeviceService::class.java).fetchHomeGateway(SPUtil.getString(SPUtil.HOME_ID))
    }

    /**
     * 获取本地所有的情景
     */
    fun fetchLocalScenes(): Flow<List<Scene>> {
        return sceneRepo.fetchLocalScenes()
    }

    /**
     * 获取本地所有的联动智能
     */
    fun fetchAutoScenes(): Flow<List<AutoScene>> =
        flow {
            // Its return value is not used; the local auto scenes are emitted only after this call
            // finishes.
            autoRepo.fetchAutoScenes()
            emitAll(autoRepo.fetchLocalAutoScenes())
        }



    /**
     * The home gateway must exist or the !! throws. When no local device matches, the result is a
     * Device built from empty strings and zeros instead of null.
     */
    suspend fun selefecthLocaldeviceNotFlow(deviceId : String): Device =
        deviceRepo.fetchLocalDeviceNotFlow(deviceId,ARouter.getInstance().navigation(DeviceService::class.java).fetchHomeGateway(SPUtil.getString(SPUtil.HOME_ID))!!.id)
            ?: Device("", "", "", "", "", "", "", "", "", "", "", "", 0, 0L, 0L, "", "", 0L, 0L, "",
                0, 0, "", "", 0.0f, "", "", "", "", "", "")
    }
