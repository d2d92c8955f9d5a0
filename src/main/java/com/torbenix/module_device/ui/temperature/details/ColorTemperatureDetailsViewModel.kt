/*
 * Exposes device-detail operations to a screen as Flows by delegating to the shared DeviceRepo
 * singleton. Local group and scene queries return the repository's own Flows unchanged. Each
 * modify, delete and binding call is wrapped in a cold flow that runs the suspend repository call
 * and emits its single BaseResponse. checkHome is a separate suspend check that looks up the
 * current home through the ARouter HomeService.
 */
package com.torbenix.module_device.ui.temperature.details

import androidx.lifecycle.ViewModel

import com.alibaba.android.arouter.launcher.ARouter
import com.torbenix.module_device.R
import com.torbenix.module_device.repo.DeviceRepo
import com.torbenix.module_device.repo.GatewayRepo
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.db.entity.Gateway
import com.torbenix.service_home.service.HomeService
import com.torbenix.service_scene.db.entity.Group
import com.torbenix.service_scene.db.entity.GroupDeviceRelationBean

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

import pers.dpal.common.net.BaseResponse
import pers.dpal.common.util.ToastUtils

class ColorTemperatureDetailsViewModel: ViewModel() {

    val gatewayRepo = GatewayRepo.INSTANCE
    val deviceRepo = DeviceRepo.INSTANCE

    /**
     * Returns the repository's Flow as is, so when and how often it emits is decided by
     * DeviceRepo, not here.
     */
    fun fetchLocalScenes(): Flow<List<Group>>{
        return deviceRepo.fetchLocalGroupScenes()
    }

    fun fetchLocalDevice(deviceId: String): Flow<List<GroupDeviceRelationBean>> {
        return deviceRepo.fetchLocalGroupDeviceRelation(deviceId)
    }

    fun fetchLocalScenesType(type: String): Flow<List<Group>> {
        return deviceRepo.fetchLocalGroupScenesType(type)
    }

    fun fetchLocalGroupGroupId(groupId:String): Flow<Group>{
        return deviceRepo.fetchLocalGroupGroupId(groupId)
    }

    /**
     * Nothing runs when this is called. The repository request starts only when the returned flow
     * is collected, runs again on every new collection, and any exception it throws reaches the
     * collector.
     */
    fun modifyDevice(device: Device): Flow<BaseResponse<Device>>{
        return flow {
            emit(deviceRepo.modifyDevice(device))
        }
    }
    fun modifyIRDevice(device: Device): Flow<BaseResponse<Device>>{
        return flow {
            emit(deviceRepo.modifyIRDevice(device))
        }
    }
    fun modifyWiFiDevice(device: Device): Flow<BaseResponse<Device>>{
        return flow {
            emit(deviceRepo.modifyWiFiDevice(device))
        }
    }
    /**
     * Unlike the other modify calls, the response carries a Gateway rather than the updated
     * Device.
     */
    fun modifyGetwayDevice(device: Device): Flow<BaseResponse<Gateway>>{
        return flow {
            emit(deviceRepo.modifyGatwayDevice(device))
        }
    }

    fun deleteZigbeeDevice(device: Device):Flow<BaseResponse<Boolean>>{
        return flow {
            emit(deviceRepo.deleteZigbeeDevice(device))
        }
    }
    fun deleteIRDevice(device: Device):Flow<BaseResponse<Any>>{
        return flow {
            emit(deviceRepo.deleteIRDevice(device))
        }
    }
    fun deleteWifiDevice(device: Device):Flow<BaseResponse<String>>{
        return flow {
            emit(deviceRepo.deleteWifiDevice(device))
        }
    }

    /**
     * The HomeService is looked up through ARouter on every call instead of being held in a field.
     */
    private suspend fun getCurrentHome() =
        ARouter.getInstance().navigation(HomeService::class.java).fetchCurrentHome()

    // Shows a no-permission toast and returns false when there is no current home or its relation is 1
    suspend fun checkHome():Boolean{
        val homeData = getCurrentHome()
        if(null == homeData || homeData.appUserHomeRelation == 1){
            ToastUtils.showToast(R.string.operation_no_permission)
            return false
        }
        return true
    }

    fun groupBindingDevice(device: Device):Flow<BaseResponse<String>>{
        return flow {
            emit(deviceRepo.groupBindingDevice(device))
        }
    }
}
