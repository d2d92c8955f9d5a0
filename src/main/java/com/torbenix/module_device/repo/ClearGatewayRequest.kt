/*
 * Clears the current home's gateways on the server through easyRequest. Only on success does it
 * fetch SceneService through ARouter and delete that home's local and automation scenes; the
 * server response is returned either way.
 */
package com.torbenix.module_device.repo

import com.alibaba.android.arouter.launcher.ARouter
import com.torbenix.service_scene.service.SceneService
import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest
import pers.dpal.common.util.SPUtil

suspend fun CoroutineScope.clearGatewayRequest(repo: GatewayRepo) =
    easyRequest {
        // This reads the same "home_id" key that addGatewayRequest reads.
        val homeId = SPUtil.getString("home_id")
        val response = repo.deviceApi.clearGateway(homeId)
        if (response.success) {
            //清除智能-智能模块
            val sceneService = ARouter.getInstance().navigation(SceneService::class.java)
            // 清除智能首页的定时任务相关
            sceneService.deletelocalScene(homeId)
            // 清除自动化首页中相关的定时任务
            sceneService.deleteautoScene(homeId)
        }
        response
    }
