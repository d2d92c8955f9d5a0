/*
 * Exposes the settings screen's actions as cold flows, each doing its work only when collected and
 * emitting one result. Gateway unbinding goes to the device service looked up through ARouter.
 * Cache clearing runs on the IO dispatcher. Logout forwards the user repository's response.
 */
package com.torbenix.module_user.ui.setting

import androidx.lifecycle.ViewModel

import com.alibaba.android.arouter.launcher.ARouter
import com.app.hubert.guide.NewbieGuide
import com.torbenix.module_user.repo.UserRepo
import com.torbenix.service_device.service.DeviceService

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

import pers.dpal.common.app.AppHelper
import pers.dpal.common.net.BaseResponse
import pers.dpal.common.util.CacheClearUtil
import pers.dpal.common.util.GlideCacheUtil

class SettingViewModel:ViewModel() {
    /**
     * Shared repository instance; only logout uses it.
     */
    val userRepo: UserRepo = UserRepo.INSTANCE

    /**
     * 取消绑定网关
     */
    fun unbindingGateway():Flow<BaseResponse<*>> = flow {
        (ARouter.getInstance().navigation(DeviceService::class.java).unbindingGateway()).collect {
            // The service hands back the gateway repo's unbind response.
            emit(it as BaseResponse<*>)
        }
    }

    /**
     * 清除缓存
     */
    fun clearAppCache() = flow {
        // Internal cache, files and external cache are cleaned in turn before the guide labels and
        // image cache.
        CacheClearUtil.cleanInternalCache(AppHelper.context)
        CacheClearUtil.cleanFiles(AppHelper.context)
        CacheClearUtil.cleanExternalCache(AppHelper.context)
        NewbieGuide.resetLabel(AppHelper.context,"2")
        NewbieGuide.resetLabel(AppHelper.context,"3")
        NewbieGuide.resetLabel(AppHelper.context,"4")
        NewbieGuide.resetLabel(AppHelper.context,"7")
        NewbieGuide.resetLabel(AppHelper.context,"8")
        NewbieGuide.resetLabel(AppHelper.context,"6")
        NewbieGuide.resetLabel(AppHelper.context,"5")
        NewbieGuide.resetLabel(AppHelper.context,"9")
        NewbieGuide.resetLabel(AppHelper.context,"10")
        NewbieGuide.resetLabel(AppHelper.context,"11")
        GlideCacheUtil.getInstance().clearImageAllCache(AppHelper.context)
        // True is emitted only after every step returns; an exception from any step ends the flow
        // without emitting.
        emit(true)
    }.flowOn(Dispatchers.IO)

    /**
     * 注销
     */
    fun logout():Flow<BaseResponse<Boolean>> = flow {
        // With no flowOn here, the repository call runs in the collector's context.
        emit(userRepo.logout())
    }
}
