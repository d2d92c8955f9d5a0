/*
 * Backs adding a Wi-Fi bed device by caching the home's rooms from the home service and by
 * uploading the device through a flow, after stamping it with the current home and its local
 * gateway.
 */
package com.torbenix.module_device.ui.adddevice.addwifi.addbed

import androidx.lifecycle.ViewModel
import com.alibaba.android.arouter.launcher.ARouter
import com.torbenix.module_device.repo.DeviceRepo
import com.torbenix.module_device.repo.GatewayRepo
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_home.db.entity.Room
import com.torbenix.service_home.service.HomeService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import pers.dpal.common.net.BaseResponse
import pers.dpal.common.util.SPUtil

class WifiAddBedViewModel : ViewModel() {

    var rooms: List<Room>? = null

    val gatewayRepo = GatewayRepo.INSTANCE

    val deviceRepo = DeviceRepo.INSTANCE


    /**
     * Runs on IO. When the home service is not found, rooms is left unchanged, so the earlier
     * cached list or null is returned.
     */
    suspend fun fetchLocalRooms(): List<Room>? = withContext(Dispatchers.IO) {
        ARouter.getInstance().navigation(HomeService::class.java)?.apply {
            rooms = this.fetchLocalRooms()
        }
        rooms
    }

    /**
     * The flow is cold: nothing runs until it is collected, and each collection uploads again.
     * Inside run, this is the passed device, so the caller's object is changed.
     */
    fun saveWifiDevice(device: Device): Flow<BaseResponse<Device>> = flow<BaseResponse<Device>> {
        device.run {
            val homeId = SPUtil.getString(SPUtil.HOME_ID)
            val gateway = gatewayRepo.fetchLocalHomeGateway2(homeId)
            // If the home has no local gateway, the !! throws and the flow ends before any upload.
            device.gatewayId = gateway!!.id
            this.homeId = SPUtil.getString(SPUtil.HOME_ID)
            emit (deviceRepo.addWiFiNewDevice(device))
        }
    }

}
