/*
 * Gives the UI group data as cold flows that wrap GroupRepo calls, plus a suspend lookup of the
 * current home's gateway. Each flow runs its repository call only when it is collected, and again
 * on every new collection.
 */
package com.torbenix.module_scene.ui.group.grouplist

import androidx.lifecycle.ViewModel

import com.alibaba.android.arouter.launcher.ARouter
import com.torbenix.module_scene.repo.GroupRepo
import com.torbenix.service_device.db.entity.Gateway
import com.torbenix.service_device.service.DeviceService
import com.torbenix.service_scene.db.entity.Group

import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

import pers.dpal.common.util.SPUtil

class GroupListViewModel: ViewModel() {
    val groupRepo = GroupRepo.INSTANCE

    fun fetchLocalGroupScenes() = flow {
        emitAll(groupRepo.fetchLocalGroupScenes())
    }


    fun deleteGroupScene(groupscene: Group) = flow {
        emit(groupRepo.deleteGroup(groupscene))
    }
    // 获取当前家庭的网关
    suspend fun getGateway(): Gateway? {
        // The device service is looked up through ARouter on every call. The home id is read from
        // the stored home_id preference.
        val deviceService = ARouter.getInstance()
                .navigation(DeviceService::class.java)
        val id=SPUtil.getString("home_id")
        return deviceService.fetchHomeGateway(id)
    }
}
