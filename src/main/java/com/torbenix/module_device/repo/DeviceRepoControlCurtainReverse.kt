/*
 * Gets a reverse-curtain command from CurtainCommand, built from the gateway and device Zigbee
 * MACs. It then sends that command to the gateway through cmdSend inside easyRequest.
 */
package com.torbenix.module_device.repo

import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.db.entity.Gateway
import com.example.penn.jz_core.command.device.CurtainCommand
import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest

/**
 * 修改窗帘反转
 */
suspend fun DeviceRepo.controlCurtainReverse(scope: CoroutineScope, gateway: Gateway, device: Device) =
    easyRequest(scope) {
        // If either MAC is null, this throws before anything is sent.
        val cmd = CurtainCommand.getInstance()
            .getReverseCurtainCmd(gateway.zigbeeMac!!, device.zigbeeMac!!)
        deviceApi.cmdSend(gateway.zigbeeMac!!, cmd)
    }
