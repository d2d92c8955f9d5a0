/*
 * Exposes smart-lock commands and today's log query as cold flows that each emit one BaseResponse.
 * The open commands find the home gateway from the stored home id and send through deviceRepo
 * against mDevice, which must already be set or they throw. The log query resolves the device's
 * own gateway first.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.newsmartlock

import com.torbenix.module_device.repo.DeviceLogRepo
import com.torbenix.module_device.ui.devicedetail.DeviceDetailViewModel
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.db.entity.DeviceLog

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

import pers.dpal.common.net.BaseResponse
import pers.dpal.common.util.SPUtil

class NewSmartLockViewModel : DeviceDetailViewModel()
{
	val deviceLogRepo = DeviceLogRepo.INSTANCE

	suspend fun oneKeyOpen(): Flow<BaseResponse<String>>
	{
		return flow()
		{
			val gateway = gatewayRepo.fetchLocalHomeGateway2(SPUtil.getString(SPUtil.HOME_ID))
			// With no local gateway the MAC becomes an empty string and the command is still sent.
			val gatewayMac = gateway?.zigbeeMac ?: ""
			val response = deviceRepo.smartLockOneKeyOpen(gatewayMac, mDevice!!)
			emit(response)
		}
	}

	suspend fun passwordOpen(password: String): Flow<BaseResponse<String>>
	{
		return flow()
		{
			val gateway = gatewayRepo.fetchLocalHomeGateway2(SPUtil.getString(SPUtil.HOME_ID))
			val gatewayMac = gateway?.zigbeeMac ?: ""
			val response = deviceRepo.smartLockPasswordOpen(gatewayMac, mDevice!!, password)
			emit(response)
		}
	}

	fun fetchDeviceTodayLog(device: Device): Flow<BaseResponse<List<DeviceLog>>>
	{
		return flow()
		{
			// Throws if the device has no gatewayId or if no local gateway matches it.
			val gateway = gatewayRepo.fetchLocalGateway(device.gatewayId!!)
			val response = deviceLogRepo.fetchDeviceTodayLog(gateway!!, device)
			emit(response)
		}
	}

}
