/*
 * Offers two ways to delete a combined-control binding. The extension function sends a DELETE
 * request map to deviceApi.cmdDeal, with controlParam as Gson JSON holding the index, MACs, way
 * numbers and source OD. ConfigDeleteCombinedControl instead builds a raw command with
 * getCommonBindingSwitchCmd3 and sends it through cmdSend.
 */
package com.torbenix.module_device.repo

import com.torbenix.service_device.db.entity.CombinedControl
import com.example.penn.jz_core.command.gateway.CombinedControlCommand
import com.example.penn.jz_core.util.DataTypeUtil
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest

suspend fun CombinedControlRepo.configDeleteCombinedControl(
    scope: CoroutineScope,
    gatewayMac: String,
    index: Int,
    combinedControl: CombinedControl,
    sourceOd: String,
) = scope.easyRequest {
    val sendMap = HashMap<String, String>()
    sendMap["deviceType"] = "LianKongBangDingPeiZhi"
    sendMap["purpose"] = "CONTROL"
    val controlParamMap = HashMap<String, Any?>()
    controlParamMap["controlType"] = "DELETE"
    controlParamMap["gatewayMac"] = gatewayMac
    // The index is sent as the string returned by DataTypeUtil.decimalToHex, not as a number.
    controlParamMap["indexId"] = DataTypeUtil.decimalToHex(index)
    // Each !! below throws if that CombinedControl field is null, before any request is made.
    controlParamMap["sourceDeviceMac"] = combinedControl.startDeviceMac!!
    val actionsMap = HashMap<String, Any?>()
    actionsMap["goalDeviceMac"] = combinedControl.endDeviceMac!!
    actionsMap["sourceWayNumber"] = combinedControl.startDeviceNum!!
    actionsMap["goalWayNumber"] = combinedControl.endDeviceNum!!
    actionsMap["sourceODIndex"] = sourceOd
    controlParamMap["actions"] = actionsMap
    sendMap["controlParam"] = Gson().toJson(controlParamMap)
    deviceApi.cmdDeal(sendMap)
}

/**
 * Holds the inputs for one delete so the command can be built and sent later by invoking the
 * object.
 */
internal class ConfigDeleteCombinedControl(
    private val repo: CombinedControlRepo,
    private val gatewayMac: String,
    private val index: Int,
    private val combinedControl: CombinedControl,
    private val sourceOd: String
) {
    /**
     * This is a member extension operator, so callers need this instance in scope plus a
     * CoroutineScope receiver, e.g. with(deleter) { scope() }.
     */
    suspend operator fun CoroutineScope.invoke() = easyRequest {
        val cmd =
            CombinedControlCommand.getInstance().getCommonBindingSwitchCmd3(
                gatewayMac,
                combinedControl.startDeviceMac,
                index,
                combinedControl.startDeviceNum!!.toInt(),
                combinedControl.endDeviceMac,
                combinedControl.endDeviceNum!!.toInt(),
                arrayOf(sourceOd)
            )
        repo.deviceApi.cmdSend(gatewayMac, cmd)
    }
}
