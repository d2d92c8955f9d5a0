/*
 * Backs the open-device screen by calling DeviceRepo, resolving the current home's gateway from
 * the home ID stored in SPUtil for three of its calls. fetchOpenDevices and closeDevice return
 * cold flows, so the gateway lookup reruns on every collection.
 */
package com.torbenix.module_device.ui.opendevice

import android.util.Log
import androidx.lifecycle.ViewModel
import com.torbenix.module_device.repo.DeviceRepo
import com.torbenix.module_device.repo.GatewayRepo
import com.torbenix.service_device.db.entity.Device
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import pers.dpal.common.net.BaseResponse
import pers.dpal.common.util.SPUtil

class OpenDeviceViewModel : ViewModel() {

    private val repo = DeviceRepo.INSTANCE

    fun getRepo(): DeviceRepo = repo


    fun fetchOpenDevices() : Flow<List<Device>> = flow {
        // A missing gateway yields an empty id instead of failing, and every device list the repo
        // flow emits is passed straight through this flow.
        val gatewayId = GatewayRepo.INSTANCE.fetchLocalHomeGateway2(SPUtil.getString(SPUtil.HOME_ID))?.id ?: ""
        repo.fetchNewOpenSwitchDevices(gatewayId).collect(this)
    }

    fun closeDevice(device: Device): Flow<BaseResponse<String>> = flow {
        val mac = GatewayRepo.INSTANCE.fetchLocalHomeGateway2(SPUtil.getString(SPUtil.HOME_ID))?.zigbeeMac ?: ""
        emit(repo.controlDeviceSwitch(device, mac))
    }

    suspend fun saveDevice(device: Device) {
        // Wraps the single device in an array to use the batch save.
        repo.saveDevice(arrayOf(device))
    }

    suspend fun allcloseDevice(): BaseResponse<Any> {
        val gatewayId = GatewayRepo.INSTANCE.fetchLocalHomeGateway2(SPUtil.getString(SPUtil.HOME_ID))
        Log.d("allcloseDevice: ", gatewayId?.id.toString())

        // Falls back to an empty string when no gateway is stored for the current home ID, like
        // the other calls here.
        return repo.allcloseDevice(gatewayId?.id ?: "")
    }
}
