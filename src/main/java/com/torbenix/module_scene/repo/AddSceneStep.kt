/*
 * Adds a scene on the server and mirrors it locally. run() stamps the scene with the local
 * gateway's zigbee MAC and the stored home id, then sends it through the repo's API. On success it
 * starts gateway configuration and stores the returned scene; on failure it closes the shared
 * loading dialog and shows the server message.
 */
package com.torbenix.module_scene.repo

import android.content.ContentValues.TAG
import android.util.Log

import com.alibaba.android.arouter.launcher.ARouter
import com.torbenix.service_device.service.DeviceService
import com.torbenix.service_scene.db.entity.Scene

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

import pers.dpal.common.dialog.CommonLoadingDialog
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.net.BaseResponse
import pers.dpal.common.util.SPUtil
import pers.dpal.common.util.ToastUtils

internal class AddSceneStep(private val repo: SceneRepo, private val scene: Scene) {
    private val service = ARouter.getInstance().navigation(DeviceService::class.java)

    suspend fun run() : BaseResponse<Scene> {
        // A local gateway must exist, otherwise run() throws before any request is sent.
        val gateway = service.fetchLocalGateway()
        with(scene) {
            scene.gatewayMac = gateway!!.zigbeeMac
            scene.homeId = SPUtil.getString(SPUtil.HOME_ID)
        }
        Log.d(TAG, "addScene: $scene")

        val response = repo.sceneApi.addScene(scene)

        if (response.success) {
            // This runs on its own IO scope and is not awaited, so run() returns and the scene is
            // inserted without waiting for configuration.
            CoroutineScope(Dispatchers.IO).safeLaunch {
                repo.configScene(response.dataObject!!,"add")
            }
            repo.sceneDao.insertScene(response.dataObject!!)
        } else {
            CommonLoadingDialog.dismiss()
            ToastUtils.showToast(response.msg)
        }
        return response
    }

}
