/*
 * Backs the intelligence scene panel screen by passing button, scene and gesture requests on to
 * repositories. Buttons are either fetched through the repository with fetchScenePanelButtons or
 * read as a Flow from fetchLocalScenePanelButtons. Binding and unbinding return the repository's
 * BaseResponse unchanged. The two config calls first look up the gateway for the home id stored in
 * SPUtil and return without doing anything when it is null, so callers get no signal that nothing
 * was sent.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.scenepanel.intelligencescene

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

class IntelligenceScenePanelViewModel : DeviceDetailViewModel() {

    /**
     * Shared singleton, so every instance of this ViewModel talks to the same repo object.
     */
    val scenePanelButtonRepo = ScenePanelButtonRepo.INSTANCE

    suspend fun fetchScenePanelButtons(
        deviceId: String,
    ) {
        scenePanelButtonRepo.fetchScenePanelButtons(deviceId)
    }

    fun fetchLocalScenePanelButtons(deviceId: String): Flow<List<ScenePanelButton>> {
        return scenePanelButtonRepo.fetchLocalScenePanelButtons(deviceId)
    }

    suspend fun unbindScenePanelButton(
        scenePanelButton: ScenePanelButton,
    ): BaseResponse<Boolean> {
        return scenePanelButtonRepo.unbindScenePanelButton(scenePanelButton)
    }

    // 配置多联情景面板的情景
    suspend fun configScenePanelButton(
        device: Device,
        scene: Scene,
        scenePanelButton: ScenePanelButton,
    ) {
        // Without a gateway for the current home there is nothing to configure
        val gateway = gatewayRepo.fetchLocalHomeGateway2(SPUtil.getString(SPUtil.HOME_ID))
            ?: return
        scenePanelButtonRepo.configScenePanelButton(
            gateway,
            device,
            scene,
            scenePanelButton,
        )
    }

    suspend fun bindScenePanelButton(
        deviceId: String,
        sceneId: String,
        scenePanelButton: ScenePanelButton,
    ): BaseResponse<ScenePanelButton> {
        return scenePanelButtonRepo.bindScenePanelButton(deviceId, sceneId, scenePanelButton)

    }

    // 配置多联情景面板的手势
    suspend fun configMultiPanelGesture(
        device: Device,
        way: IntArray,
    ) {
        // Same gateway lookup as configScenePanelButton; way is passed through as is, with no
        // check on its length or values.
        val gateway = gatewayRepo.fetchLocalHomeGateway2(SPUtil.getString(SPUtil.HOME_ID)) ?: return
        deviceRepo.configMultiPanelGesture(gateway, device, way)
    }

    fun fetchSceneImgUrl(sceneId: String): Flow<Scene> {
        // A scene missing locally emits nothing, so there is no scene to run.
        return scenePanelButtonRepo.fetchLocalScene(sceneId).filterNotNull()
    }

    /**
     * Wraps the suspend call in a cold flow: nothing runs until the flow is collected, and each
     * collection executes the scene again.
     */
    fun executeScene(scene: Scene): Flow<BaseResponse<String>> {
        return flow {
            val response = scenePanelButtonRepo.executeScene(scene)
            emit(response)
        }
    }

}
