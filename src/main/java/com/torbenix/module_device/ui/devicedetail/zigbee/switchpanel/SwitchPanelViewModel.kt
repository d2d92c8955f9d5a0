/*
 * Exposes combined-control data by delegating to the shared CombinedControlRepo. The suspend calls
 * trigger remote fetches, and the local methods return Flows of CombinedControl lists keyed by a
 * start device id, a MAC, or a MAC plus name. Deletion removes the record through the repo first.
 * Only when that succeeds does it clear gateway-side configuration, picking the call from the
 * returned count and the current device's od and odIndex values.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.switchpanel

import com.torbenix.module_device.repo.CombinedControlRepo
import com.torbenix.module_device.ui.devicedetail.DeviceDetailViewModel
import com.torbenix.service_device.db.entity.CombinedControl
import kotlinx.coroutines.flow.Flow
import pers.dpal.common.util.SPUtil

class SwitchPanelViewModel() : DeviceDetailViewModel() {

    val combinedControlRepo = CombinedControlRepo.INSTANCE

    suspend fun fetchCombinedControl(
        deviceMac: String,
        productType: String,
        gateWayId: String
    ): Unit {
        combinedControlRepo.fetchCombinedControl(deviceMac, productType, gateWayId)
    }

    suspend fun fetchMagicCombinedControl(
        deviceMac: String,
        gateWayId: String
    ): Unit {
        combinedControlRepo.fetchMagicCombinedControl(deviceMac, gateWayId)
    }

    fun fetchLocalCombinedControl(startDeviceId: String): Flow<List<CombinedControl>> {
        return combinedControlRepo.fetchLocalCombinedControl(startDeviceId)
    }

    fun fetchLocalCombinedDeviceMacControl(startDeviceMac: String): Flow<List<CombinedControl>> {
        return combinedControlRepo.fetchLocalCombinedDeviceMacControl(startDeviceMac)
    }

    fun fetchLocalCombinedDeviceMacControlName(startDeviceMac: String,startDeviceName: String): Flow<List<CombinedControl>> {
        return combinedControlRepo.fetchLocalCombinedDeviceMacControlName(startDeviceMac,startDeviceName)
    }

    suspend fun deleteCombinedControl(combinedControl: CombinedControl): Unit {
        val response = combinedControlRepo.deleteCombinedControl(combinedControl)
        if (response.success) {
            // The gateway is looked up by the home id in SPUtil, and the !! accesses below throw
            // if the gateway or its zigbeeMac is null.
            val gateway = gatewayRepo.fetchLocalHomeGateway2(SPUtil.getString(SPUtil.HOME_ID))
            // A null count falls back to 1, so it takes the full-clear branch. For example, 3
            // deletes only this entry's config by indexId, while null or 1 clears everything.
            val count = response.dataObject ?: 1
            //删除配置
            if (count > 1) {
                if (mDevice?.od == "0FBE0802") {
                    combinedControlRepo.deleteMagicCombinedControlConfig(gateway!!.zigbeeMac!!,mDevice?.zigbeeMac!!,combinedControl.indexId)
                } else {
                    // A null odIndex is sent as "0FAA".
                    combinedControlRepo.configDeleteCombinedControl(gateway!!.zigbeeMac!!, combinedControl.indexId, mDevice?.odIndex ?: "0FAA", combinedControl)
                }
            } else {
                // This odIndex check runs before the od check, so "0FAB" devices never reach the
                // "0FBE0802" clear.
                if (mDevice?.odIndex == "0FAB") {
                    combinedControlRepo.clearJointControlConfig(mDevice!!, mDevice?.odIndex ?: "0FAB", gateway!!.zigbeeMac!!)
                } else {
                    if (mDevice?.od == "0FBE0802") {
                        combinedControlRepo.clearMagicCombinedControlConfig(gateway!!.zigbeeMac!!,mDevice?.zigbeeMac!!)
                    } else {
                        combinedControlRepo.deleteAllCombinedControl(gateway!!.zigbeeMac!!, combinedControl, mDevice?.odIndex ?: "0FAA", combinedControl.indexId)
                    }
                }

            }
        }
    }


}
