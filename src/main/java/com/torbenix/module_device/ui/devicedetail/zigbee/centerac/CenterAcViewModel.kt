/*
 * Wraps the inherited deviceRepo's child-device calls for a central air-conditioning device in
 * cold flows, so no repository call runs until a collector subscribes.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.centerac

import com.torbenix.module_device.ui.devicedetail.DeviceDetailViewModel
import com.torbenix.service_device.db.entity.Device
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import pers.dpal.common.net.BaseResponse

class CenterAcViewModel : DeviceDetailViewModel() {

    /**
     * Forwards every value of the repository's flow, so this flow ends only when that one does.
     */
    fun fetchLoaclCenterChildAc(deviceId: String): Flow<List<Device>> {
        return flow {
            val response = deviceRepo.fetchLocalChildDevices(deviceId);
            emitAll(response)
        }
    }

    /**
     * Emits exactly one response, then completes; CAList is passed on unchanged.
     */
    fun addCenterChildAc(deviceId: String, CAList: String): Flow<BaseResponse<Boolean>> =
        flow {
            val response = deviceRepo.addCenterChildAc(deviceId, CAList)
            emit(response)
        }

    fun fetchCenterChildAcs(deviceId: String): Flow<BaseResponse<List<Device>>> =
        flow {
            val response = deviceRepo.fetchCenterChildAcs(deviceId)
            emit(response)
        }

    /**
     * Has no flow wrapper, so it must be called from a coroutine.
     */
    suspend fun DeletefetchCenterChildAcs(deviceId: String) {
        deviceRepo.DeletefetchCenterChildAcs(deviceId)
    }




}
