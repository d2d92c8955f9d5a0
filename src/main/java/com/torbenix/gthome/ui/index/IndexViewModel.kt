/*
 * Supplies the index screen with home, gateway, room, scene, group and device data, mostly by
 * wrapping one repository call in a cold flow that runs only when collected. The current home id
 * comes from SPUtil.HOME_ID on each call, so later calls follow a change of home. fetchHomes also
 * rewrites the saved gateways from the server reply before it emits that reply.
 */
package com.torbenix.gthome.ui.index

import androidx.lifecycle.ViewModel
import com.torbenix.module_device.repo.DeviceRepo
import com.torbenix.module_device.repo.GatewayRepo
import com.torbenix.module_home.repo.RoomRepo
import com.torbenix.module_scene.repo.GroupRepo
import com.torbenix.module_scene.repo.SceneRepo
import com.torbenix.module_user.repo.HomeRepo
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.db.entity.Gateway
import com.torbenix.service_home.db.entity.Home
import com.torbenix.service_home.db.entity.Room
import com.torbenix.service_scene.db.entity.Group
import com.torbenix.service_scene.db.entity.Scene
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import pers.dpal.common.net.BaseResponse
import pers.dpal.common.util.SPUtil

class IndexViewModel : ViewModel() {

    private val homeRepo = HomeRepo.INSTANCE
    private val gatewayRepo = GatewayRepo.INSTANCE
    private val roomRepo = RoomRepo.INSTANCE
    private val sceneRepo = SceneRepo.INSTANCE
    private val groupRepo = GroupRepo.INSTANCE
    private val deviceRepo = DeviceRepo.INSTANCE

    //获取家庭及网关,更新本地数据库中的gateway
    fun fetchHomes(): Flow<BaseResponse<List<Home>>> {
        // Each collection calls the server again, because the block runs per collector.
        return flow {
            val homeResp = homeRepo.fetchHomes(SPUtil.getString("user_id"))
            val homes: List<Home>? = homeResp.dataObject
            // deletefetchGateway and the saves run only when the reply succeeds and carries data;
            // otherwise nothing is changed and the reply is still emitted.
            if (homeResp.success && homes != null) {
                gatewayRepo.deletefetchGateway()
                homes.forEach {
                    // A home whose gatewayList is null adds no gateways.
                    it.gatewayList?.forEach { gateway ->
                        gatewayRepo.saveGateway(gateway)
                    }
                }
            }
            emit(homeResp)
        }
    }

    //获取当前家庭
    fun fetchCurrentHome(): Flow<Home> {
        // The home id is read when this method is called, not when the flow is collected.
        val homeId = SPUtil.getString(SPUtil.HOME_ID)
        return homeRepo.fetchLocalHome(homeId)
    }


    fun fetchGateway(): Flow<Gateway?> {
        val homeId = SPUtil.getString(SPUtil.HOME_ID)
        return gatewayRepo.fetchLocalHomeGateway(homeId)
    }


    /**
     * Marked suspend, so a caller needs a coroutine just to obtain the flow, although the request
     * waits until collection.
     */
    suspend fun fetchRooms(): Flow<BaseResponse<List<Room>>> {
        return flow {
            val newResp =
                roomRepo.fetchRooms(SPUtil.getString(SPUtil.HOME_ID))
            emit(newResp)
        }
    }

    fun fetchScenes(): Flow<BaseResponse<List<Scene>>> {
        return flow {
            val sceneResp = sceneRepo.fetchScenes()
            emit(sceneResp)
        }
    }

    fun fetchGroups(): Flow<BaseResponse<List<Group>>> {
        return flow {
            val groupResp = groupRepo.fetchGroups()
            emit(groupResp)
        }
    }

    suspend fun fetchDevices() {
        // Any result of fetchAllDevices is discarded here.
        deviceRepo.fetchAllDevices()
    }

    fun fetchOpenDevices(): Flow<List<Device>> {
        return flow {
            val gatewayLocal = gatewayRepo
                .fetchLocalHomeGateway2(SPUtil.getString(SPUtil.HOME_ID))
            val gatewayId = gatewayLocal?.id
            // With no local gateway the query gets an empty id, and emitAll passes on every
            // emission of the repository flow until it ends.
            emitAll(deviceRepo.fetchOpenSwitchDevices(gatewayId ?: ""))
        }
    }


    fun setProtection(gateway: Gateway): Flow<BaseResponse<String>> {
        return flow {
            val resp = gatewayRepo.setGatewayProtection(gateway)
            emit(resp)
        }
    }
}
