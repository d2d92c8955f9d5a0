/*
 * Clears one combined-control binding by packing a DELETE request for the source device, target
 * device and their way numbers into a parameter map for the device API's clear call. The control
 * details go under controlParam as a JSON string, with the actions map nested inside.
 */
package com.torbenix.module_device.repo

import com.torbenix.service_device.db.entity.CombinedControl
import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest
import com.google.gson.Gson
import com.example.penn.jz_core.util.DataTypeUtil
import java.util.HashMap

/**
 * 联控清除指令
 */
internal class DeleteAllCombinedControl(
    private val repo: CombinedControlRepo,
    private val gatewayMac: String,
    private val index: Int,
    private val combinedControl: CombinedControl,
    private val sourceOd: String
) {
    suspend operator fun CoroutineScope.invoke() = easyRequest {
        val paramMap = HashMap<String, String>()
        paramMap["deviceType"] = "LianKongBangDingPeiZhi"
        paramMap["purpose"] = "CONTROL"
        val controlParamsMap = HashMap<String, Any>()
        controlParamsMap["controlType"] = "DELETE"
        controlParamsMap["gatewayMac"] = gatewayMac
        // The index is sent in the hex form produced by DataTypeUtil rather than as the decimal
        // Int.
        controlParamsMap["indexId"] = DataTypeUtil.decimalToHex(index)
        // Each !! here and below throws NullPointerException if that CombinedControl field is
        // null, before any request is sent.
        controlParamsMap["sourceDeviceMac"] = combinedControl.startDeviceMac!!
        val actionsMap = HashMap<String, Any>()
        actionsMap["goalDeviceMac"] = combinedControl.endDeviceMac!!
        actionsMap["sourceWayNumber"] = combinedControl.startDeviceNum!!
        actionsMap["goalWayNumber"] = combinedControl.endDeviceNum!!
        actionsMap["sourceODIndex"] = sourceOd
        controlParamsMap["actions"] = actionsMap
        // The map is serialized with Gson because paramMap holds only String values.
        var controlParams = Gson().toJson(controlParamsMap)
        paramMap["controlParam"] = controlParams
        repo.deviceApi.cmdDealClear(paramMap)
    }
}
