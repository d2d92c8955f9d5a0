/*
 * Builds a binding-switch command that links a way on a source device to a way on a target device,
 * then sends it to the gateway inside scope.easyRequest. The builder depends on the target's OD.
 * If the OD contains "0FAA02", getCommonBindingSwitchCmd2 also receives targetMode. Otherwise
 * getCommonBindingSwitchCmd is used and targetMode is ignored.
 */
package com.torbenix.module_device.repo

import android.util.Log
import com.torbenix.service_device.db.entity.Device
import com.example.penn.jz_core.command.gateway.CombinedControlCommand
import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest

suspend fun CombinedControlRepo.configCommonJointControl(
    scope: CoroutineScope,
    targetDevice: Device,
    gatewayMac: String,
    sourceDevice: Device,
    index: Int,
    sourceWay: Int,
    targetWay: Int,
    targetType: Int,
    sourceType: Int,
    targetMode: Int,
    targetTime: Int
) = scope.easyRequest {
    // The empty string is only a placeholder, since each branch below assigns the real command.
    var cmd = ""
    if (targetDevice.od.contains("0FAA02")) {
        // targets whose OD contains 0FAA02 also take the target mode
        cmd = CombinedControlCommand.getInstance().getCommonBindingSwitchCmd2(
            gatewayMac,
            sourceDevice.zigbeeMac,
            index,
            sourceWay,
            targetDevice.zigbeeMac,
            targetWay,
            targetType,
            sourceType,
            targetMode,
            targetTime
        )
    } else {
        cmd = CombinedControlCommand.getInstance().getCommonBindingSwitchCmd(
            gatewayMac,
            sourceDevice.zigbeeMac,
            index,
            sourceWay,
            targetDevice.zigbeeMac,
            targetWay,
            targetType,
            sourceType,
            targetTime
        )
    }
    // The command text is logged at debug level before it is sent.
    Log.d("configCommonJointControl: ", "${cmd}")
    deviceApi.cmdSend(gatewayMac, cmd)
}
