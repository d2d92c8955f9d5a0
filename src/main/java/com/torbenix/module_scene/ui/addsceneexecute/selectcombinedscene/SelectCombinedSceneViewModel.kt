/*
 * Backs the screen for picking other scenes to run as a scene action. It loads the local gateway
 * once in the background and lists local scenes wrapped for checkbox selection. It also turns a
 * picked scene into an execute device whose command runs that scene through the gateway.
 */
package com.torbenix.module_scene.ui.addsceneexecute.selectcombinedscene

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.alibaba.android.arouter.launcher.ARouter
import com.torbenix.module_scene.entity.SmartExecuteDevice
import com.torbenix.module_scene.repo.SceneRepo
import com.torbenix.module_scene.util.SceneUtil
import com.torbenix.service_device.db.entity.Gateway
import com.torbenix.service_device.service.DeviceService
import com.torbenix.service_scene.db.entity.Scene
import com.example.penn.jz_core.command.scene.SceneCommand

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

import pers.dpal.common.entity.CheckWrapped
import pers.dpal.common.extension.safeLaunch

class SelectCombinedSceneViewModel : ViewModel() {

    val sceneRepo: SceneRepo = SceneRepo.INSTANCE

    var gateway: Gateway? = null

    var executeDevices: List<SmartExecuteDevice>? = null

    init {
        loadGateway()
    }

    fun loadGateway() {
        viewModelScope.safeLaunch {
            // Skips the lookup when a gateway is already held, so repeated calls fetch it only
            // once.
            if (gateway != null) return@safeLaunch
            gateway = ARouter.getInstance().navigation(DeviceService::class.java)
                .fetchLocalGateway()
        }
    }

    suspend fun fetchLocalScene(): List<CheckWrapped<Scene>> {
        val list = mutableListOf<CheckWrapped<Scene>>()
        // Takes only the first list the repository flow emits, and leaves scenes with sceneType 1
        // out of the pick list.
        sceneRepo.fetchLocalScenes().catch { }.first().forEach() {
            if (it.sceneType == 1) return@forEach
            list.add(CheckWrapped(it))
        }
        return list
    }

    /**
     * Both the blank device and its command use the gateway's zigbeeMac, so this throws if
     * loadGateway has not yet set gateway.
     */
    fun getEmptyExecuteDevice(scene: Scene): SmartExecuteDevice = SceneUtil.getEmptySceneExecuteDevice(
        scene,
        gateway!!.zigbeeMac
    )
        .apply {
            this.cmd = SceneCommand.getInstance()
                .getExecuteSceneCmd(gateway!!.zigbeeMac, scene.code)
        }
}
