/*
 * Gives the scene panel screen suspend calls to fetch, bind, unbind and configure panel buttons,
 * passing each one straight to the shared ScenePanelButtonRepo, or to the inherited deviceRepo for
 * gestures. fetchLocalScenePanelButtons returns a Flow that callers collect, while
 * fetchScenePanelButtons returns nothing itself. Both configuration methods first look up the
 * current home's gateway through the inherited gatewayRepo, then hand it to the repo call.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.scenepanel

import com.torbenix.module_device.repo.ScenePanelButtonRepo
import com.torbenix.module_device.ui.devicedetail.DeviceDetailViewModel
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.db.entity.ScenePanelButton
import com.torbenix.service_scene.db.entity.Scene

import kotlinx.coroutines.flow.Flow

import pers.dpal.common.net.BaseResponse
import pers.dpal.common.util.SPUtil

class ScenePanelViewModel : DeviceDetailViewModel() {
    val scenePanelButtonRepo = ScenePanelButtonRepo.INSTANCE

    suspend fun fetchScenePanelButtons(deviceId: String) {
        scenePanelButtonRepo.fetchScenePanelButtons(deviceId)
    }

    fun fetchLocalScenePanelButtons(deviceId: String): Flow<List<ScenePanelButton>> =
        scenePanelButtonRepo.fetchLocalScenePanelButtons(deviceId)

    suspend fun bindScenePanelButton(
        deviceId: String,
        sceneId: String,
        scenePanelButton: ScenePanelButton
    ): BaseResponse<ScenePanelButton> {
        return scenePanelButtonRepo.bindScenePanelButton(deviceId, sceneId, scenePanelButton)
    }

    suspend fun unbindScenePanelButton(button: ScenePanelButton): BaseResponse<Boolean> {
        return scenePanelButtonRepo.unbindScenePanelButton(button)
    }

    suspend fun configScenePanelButton(
        device: Device,
        scene: Scene,
        button: ScenePanelButton
    ) {
        // The home ID is read from SPUtil under HOME_ID on each call, so it always reflects the
        // currently selected home.
        val homeID = SPUtil.getString(SPUtil.HOME_ID)
        val gateway = gatewayRepo.fetchLocalHomeGateway2(homeID)
        // When no gateway is found, the config call is skipped and nothing is returned or thrown,
        // so the caller cannot tell that it did not run.
        gateway?.let {
            scenePanelButtonRepo.configScenePanelButton(it, device, scene, button)
        }
    }

    /**
     * way goes to deviceRepo unchanged, together with the gateway found for the current home.
     */
    suspend fun configMultiPanelGesture(device: Device, way: IntArray) {
        val homeID = SPUtil.getString(SPUtil.HOME_ID)
        val gateway = gatewayRepo.fetchLocalHomeGateway2(homeID)
        gateway?.let {
            deviceRepo.configMultiPanelGesture(it, device, way)
        }
    }
}
