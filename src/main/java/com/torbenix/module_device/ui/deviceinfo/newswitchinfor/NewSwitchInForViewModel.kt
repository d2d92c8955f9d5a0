/*
 * Passes the joint-control queries from the switch fragment through to the shared
 * CombinedControlRepo instance.
 */
package com.torbenix.module_device.ui.deviceinfo.newswitchinfor

import com.torbenix.module_device.repo.CombinedControlRepo
import com.torbenix.module_device.ui.deviceinfo.DeviceInfoViewModel

class NewSwitchInForViewModel : DeviceInfoViewModel() {
    val combinedControlRepo = CombinedControlRepo.INSTANCE

    /**
     * Each nullable argument is force-unwrapped, so a null value throws before the repo is
     * reached.
     */
    suspend fun fetchCombinedControl (deviceMac: String?, productType: String?, gateWayId: String?) = combinedControlRepo.fetchCombinedControl(deviceMac!!, productType!!, gateWayId!!)

    /**
     * startDeviceNum is the switch channel parsed from the product type.
     */
    fun fetchLocalCombinedDeviceMacControl (startDeviceMac: String, startDeviceNum: String) = combinedControlRepo.fetchLocalCombinedDeviceMacControlAndDeviceNum(startDeviceMac, startDeviceNum)

}
