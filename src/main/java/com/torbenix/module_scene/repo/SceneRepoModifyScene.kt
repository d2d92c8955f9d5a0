/*
 * Saves an edited scene to the server. A missing gateway MAC is first filled in from the local
 * gateway. On success, the returned scene is stored through sceneDao, and configScene runs with
 * "modify" in a separate IO coroutine. On failure, the loading dialog is dismissed and the server
 * message is shown as a toast.
 */
package com.torbenix.module_scene.repo

import com.alibaba.android.arouter.launcher.ARouter
import com.torbenix.service_device.db.entity.Gateway
import com.torbenix.service_device.service.DeviceService
import com.torbenix.service_scene.db.entity.Scene
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import pers.dpal.common.dialog.CommonLoadingDialog
import pers.dpal.common.extension.easyRequest
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.ToastUtils

internal suspend fun SceneRepo.modifySceneRequest(scene: Scene) = coroutineScope {
    easyRequest {
        //如果网关id为空，从数据库里面取
        if (scene.gatewayMac == null) {
            // If fetchLocalGateway returns null, gatewayMac stays null and the request is still
            // sent.
            val service: DeviceService = ARouter.getInstance().navigation(DeviceService::class.java)
            val gateway: Gateway? = service.fetchLocalGateway()
            if (gateway != null) {
                scene.gatewayMac = gateway.zigbeeMac
            }
        }
        val response = sceneApi.modifyScene(scene)
        if (response.success) {
            // configScene is launched, not awaited, so the local insert below does not wait for
            // it.
            safeLaunch(CoroutineScope(Dispatchers.IO)) {
                configScene(response.dataObject!!, "modify")
            }
            sceneDao.insertScene(response.dataObject!!)
        } else {
            CommonLoadingDialog.dismiss()
            ToastUtils.showToast(response.msg)
        }
        response
    }
}
