/*
 * Supplies the temperature and humidity screen with log data by handing requests to the
 * DeviceLogRepo singleton. fetchDevicelog first looks up the local home gateway for the home id
 * saved under "home_id", then passes that gateway's zigbeeMac with the device to the repository.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.temperaturehumidity

import com.torbenix.module_device.entity.TodayElectricEntity
import com.torbenix.module_device.entity.TodayElectricityDate
import com.torbenix.module_device.repo.DeviceLogRepo
import com.torbenix.module_device.repo.GatewayRepo
import com.torbenix.module_device.ui.devicedetail.DeviceDetailViewModel
import com.torbenix.service_device.db.entity.Device
import pers.dpal.common.net.BaseResponse
import pers.dpal.common.util.SPUtil

class TemperatureHumidityViewModel : DeviceDetailViewModel() {

    /**
     * Both fetches below are suspend functions, so callers must run them in a coroutine, as the
     * fragment does with safeLaunch.
     */
    val logRepo = DeviceLogRepo.INSTANCE

    /**
     * Passes the device and the time straight to the repository, unchanged.
     */
    suspend fun fetchEnergylog(device :Device, time:Long): BaseResponse<TodayElectricityDate> {
        return logRepo.fetchEnergylog(device,time)
    }

    suspend fun fetchDevicelog(device :Device): BaseResponse<List<TodayElectricEntity>> {
        return logRepo.fetchDevicelog(device,GatewayRepo.INSTANCE.fetchLocalHomeGateway2(SPUtil.getString("home_id"))?.zigbeeMac!!)
    }
}
