package com.torbenix.module_device.repo

import com.torbenix.service_device.db.entity.Gateway

//清空网关上的定时任务
suspend fun DeviceRepo.clearGatewayTimedTaskCall(gateway: Gateway) =
    deviceApi.clearGatewayTimedTask(gateway.id)
