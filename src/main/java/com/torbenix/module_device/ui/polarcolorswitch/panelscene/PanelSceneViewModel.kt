/*
 * Gives the UI scene-panel button operations by forwarding each call to
 * ScenePanelButtonRepo.INSTANCE. The two config methods first look up the local gateway for the
 * home id stored under "home_id" in SPUtil, and return without acting when there is none. Scene
 * execution is wrapped in a cold flow, so the repo call runs only when the flow is collected.
 */
package com.torbenix.module_device.ui.polarcolorswitch.panelscene

import com.torbenix.module_device.repo.ScenePanelButtonRepo
import com.torbenix.module_device.ui.devicedetail.DeviceDetailViewModel
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.db.entity.ScenePanelButton
import com.torbenix.service_scene.db.entity.Scene
import kotlinx.coroutines.flow.flow
import pers.dpal.common.util.SPUtil

class PanelSceneViewModel : DeviceDetailViewModel() {

    val scenePanelButtonRepo = ScenePanelButtonRepo.INSTANCE

    suspend fun fetchScenePanelButtons(deviceId: String) {
        scenePanelButtonRepo.fetchScenePanelButtons(deviceId)
    }

    fun fetchLocalScenePanelButtons(deviceId: String) =
        scenePanelButtonRepo.fetchLocalScenePanelButtons(deviceId)

    suspend fun bindScenePanelButton(deviceId: String, sceneId: String, scenePanelButton: ScenePanelButton) =
        scenePanelButtonRepo.bindScenePanelButton(deviceId, sceneId, scenePanelButton)

    suspend fun unbindScenePanelButton(button: ScenePanelButton) =
        scenePanelButtonRepo.unbindScenePanelButton(button)

    suspend fun configScenePanelButton(device: Device, scene: Scene, button: ScenePanelButton) {

        val gateway = gatewayRepo.fetchLocalHomeGateway2(SPUtil.getString("home_id"))

        // Nothing to configure without a gateway for the current home
        val gatewayId = gateway?:return

        scenePanelButtonRepo.configScenePanelButton(gatewayId, device, scene, button)
    }

    /**
     * Uses the same gateway lookup as configScenePanelButton and passes way unchanged to the
     * inherited deviceRepo; no gateway means the call does nothing.
     */
    suspend fun configMultiPanelGesture(device: Device, way:IntArray) {

        val gateway = gatewayRepo.fetchLocalHomeGateway2(SPUtil.getString("home_id"))

        val gatewayId = gateway?:return

        deviceRepo.configMultiPanelGesture(gatewayId, device, way)
    }

    /**
     * Returns the repo's local scene lookup for sceneId as-is.
     */
    fun fetchSceneImgUrl(sceneId:String) = scenePanelButtonRepo.fetchLocalScene(sceneId)

    /**
     * Each collection calls executeScene again and emits its single result.
     */
    fun executeScene(scene: Scene) = flow {
        emit(scenePanelButtonRepo.executeScene(scene))
    }
}
