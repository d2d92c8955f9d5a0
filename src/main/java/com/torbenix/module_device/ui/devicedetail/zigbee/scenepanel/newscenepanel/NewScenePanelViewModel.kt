/*
 * Backs the new scene panel screen by passing button, scene and gesture calls to the scene panel
 * and device repositories. Buttons can be fetched from the server or read from local storage. Both
 * config calls first find the home's gateway from the stored home id and do nothing if no gateway
 * is found. Running a scene is wrapped in a flow so callers collect its single response.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.scenepanel.newscenepanel

import com.torbenix.module_device.repo.ScenePanelButtonRepo
import com.torbenix.module_device.ui.devicedetail.DeviceDetailViewModel
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.db.entity.ScenePanelButton
import com.torbenix.service_scene.db.entity.Scene
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import pers.dpal.common.net.BaseResponse
import pers.dpal.common.util.SPUtil

class NewScenePanelViewModel : DeviceDetailViewModel() {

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
        // If no gateway is stored for this home id, the let block is skipped, and the call returns
        // without configuring or reporting anything.
        val homeId = SPUtil.getString(SPUtil.HOME_ID)
        val gateway = gatewayRepo.fetchLocalHomeGateway2(homeId)
        gateway?.let {
            scenePanelButtonRepo.configScenePanelButton(gateway, device, scene, button)
        }
    }

    /**
     * Sends a gesture setting through deviceRepo rather than the scene panel repo, with the same
     * rule of doing nothing when there is no gateway.
     */
    suspend fun configMultiPanelGesture(device: Device, way: IntArray) {
        val homeId = SPUtil.getString(SPUtil.HOME_ID)
        val gateway = gatewayRepo.fetchLocalHomeGateway2(homeId)
        gateway?.let {
            deviceRepo.configMultiPanelGesture(gateway, device, way)
        }
    }

    // A scene missing locally emits nothing, so there is no scene to run.
    fun fetchSceneImgUrl(sceneId: String) = scenePanelButtonRepo.fetchLocalScene(sceneId).filterNotNull()

    /**
     * The flow is cold, so nothing runs until it is collected, and each collection runs the scene
     * again and emits one response.
     */
    fun executeScene(scene: Scene): Flow<BaseResponse<String>> = flow {
        emit(scenePanelButtonRepo.executeScene(scene))
    }

}
