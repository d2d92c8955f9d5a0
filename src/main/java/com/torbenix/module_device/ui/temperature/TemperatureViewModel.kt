/*
 * Backs a temperature device screen, reading devices from the shared DeviceRepo and gateways from
 * the shared GatewayRepo. observeDevice relays each locally stored device record to collectors and
 * keeps the latest one in mDevice. Switch control and reconnection first look up the device's
 * gateway for its zigbeeMac, then hand it to the device repository. checkHome asks the home
 * service, located through ARouter, for the current home and gates operations on the user's
 * relation to it.
 */
package com.torbenix.module_device.ui.temperature

import android.util.Log
import androidx.lifecycle.ViewModel
import com.alibaba.android.arouter.launcher.ARouter
import com.torbenix.module_device.R
import com.torbenix.module_device.net.DeviceApiService
import com.torbenix.module_device.net.DeviceRetrofitClient
import com.torbenix.module_device.repo.DeviceRepo
import com.torbenix.module_device.repo.GatewayRepo
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_home.db.entity.Home
import com.torbenix.service_home.service.HomeService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import pers.dpal.common.net.BaseResponse
import pers.dpal.common.util.ToastUtils

class TemperatureViewModel : ViewModel() {

    private val deviceApi: DeviceApiService =
        DeviceRetrofitClient.apiService

    val gatewayRepo = GatewayRepo.INSTANCE
    val deviceRepo = DeviceRepo.INSTANCE

    var mDevice: Device? = null

    /**
     * Errors from the local lookup are caught, so the flow completes without emitting instead of
     * failing; mDevice is set before each emit.
     */
    fun observeDevice(deviceId: String): Flow<Device> = flow {
        Log.d("temperatureActivity: ", "observeDevice--observeDevice--$deviceId")
        deviceRepo.fetchLocalDevice(deviceId).catch {
            //todo 本地为空i，去服务端查询
        }.collect {
            Log.d("temperatureActivity: ", "observeDevice--collect--$it")
            mDevice = it
            emit(it)
        }
    }

    suspend fun fetchLocalDevices(zigbeeMac: String) =
        deviceRepo.fetchLocalZigbeeDevices(zigbeeMac)

    suspend fun controlDeviceSwitch(device: Device) {
        // Throws if gatewayId is null or no local gateway is found; a null zigbeeMac is sent as an
        // empty string.
        val gateway = gatewayRepo.fetchLocalGateway(device.gatewayId!!)
        deviceRepo.controlDeviceSwitch(device, gateway!!.zigbeeMac ?: "")
    }

    fun modifyDevice(device: Device) = flow<BaseResponse<Device>> {
        emit(deviceRepo.modifyDevice(device))
    }

    private suspend fun getCurrentHome(): Home? =
        ARouter.getInstance().navigation(HomeService::class.java).fetchCurrentHome()

    /**
     * Shows a toast and returns false when there is no current home or the relation is 1;
     * otherwise returns true.
     */
    suspend fun checkHome(): Boolean {
        getCurrentHome().run {
            // relation 1 has no permission to operate devices
            if (this == null || this.appUserHomeRelation == 1) {
                ToastUtils.showToast(R.string.operation_no_permission)
                return false
            }
            return true
        }

    }

    suspend fun ReconnectionDevice(device: Device) {
        val gateway = gatewayRepo.fetchLocalGateway(device.gatewayId!!)
        // A missing gateway does not throw here; an empty MAC is passed instead.
        deviceRepo.ReconnectionDevice(gateway?.zigbeeMac ?: "", device)
    }
}
