package com.torbenix.module_device.repo

//全部设备关闭
suspend fun DeviceRepo.allcloseDeviceCall(gatewayId: String) =
    deviceApi.allcloseDevice(gatewayId)
