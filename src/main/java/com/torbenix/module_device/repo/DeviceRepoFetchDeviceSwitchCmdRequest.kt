package com.torbenix.module_device.repo

import com.torbenix.module_device.util.DeviceUtil
import com.torbenix.service_device.db.entity.Device
import pers.dpal.common.net.BaseResponse

internal suspend fun DeviceRepo.fetchDeviceSwitchCmdRequest(
    device: Device,
    gatewayMac: String,
    state: Boolean
): BaseResponse<String> {
    val param = hashMapOf<String, Any>()
    // Stays empty when no button has order number "1"; if several do, the last one listed wins.
    var code = ""
    // the button with order number "1" supplies the code sent with the switch command
    db.irCodeBtnDao().getNoFlowIRCodeBtns(device.id).forEach {
        if (it.orderNumber == "1") {
            code = it.code.toString()
        }
    }
    // Fills param in place; cmdDeal sends whatever getControlModel put into it (all strings).
    DeviceUtil.getControlModel(param, device, gatewayMac, state, code)
    return deviceApi.cmdDeal(param.mapValues { it.value.toString() }.toMutableMap())
}
