/*
 * Gives the new switch panel screen access to combined-control records and a way to delete them.
 * Fetch methods pass straight through to the shared repository: network fetches suspend, and local
 * lookups return flows. A delete first asks the repository to remove the record. Only if that
 * succeeds does it send a gateway configuration call, chosen from the returned value and the
 * current device's od and odIndex. The base view model supplies mDevice, gatewayRepo and
 * deviceRepo, and mDevice must be set before a delete.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.switchpanel.newswitchpanel

import com.torbenix.module_device.repo.CombinedControlRepo
import com.torbenix.module_device.ui.devicedetail.DeviceDetailViewModel
import com.torbenix.service_device.db.entity.CombinedControl
import pers.dpal.common.util.SPUtil
import kotlinx.coroutines.flow.Flow

class NewSwitchPanelViewModel : DeviceDetailViewModel() {
    val combinedControlRepo = CombinedControlRepo.INSTANCE

    suspend fun fetchCombinedControl(deviceMac: String, productType: String, gateWayId: String) {
        combinedControlRepo.fetchCombinedControl(deviceMac, productType, gateWayId)
    }

    suspend fun fetchMagicCombinedControl(deviceMac: String, gateWayId: String) {
        combinedControlRepo.fetchMagicCombinedControl(deviceMac, gateWayId)
    }

    fun fetchLocalCombinedControl(startDeviceId: String):  Flow<List<CombinedControl>> {
        return combinedControlRepo.fetchLocalCombinedControl(startDeviceId)
    }

    fun fetchLocalCombinedDeviceMacControl(startDeviceMac: String):  Flow<List<CombinedControl>> {
        return combinedControlRepo.fetchLocalCombinedDeviceMacControl(startDeviceMac)
    }

    suspend fun deleteCombinedControl(combinedControl: CombinedControl) {
        val responseLiveData = combinedControlRepo.deleteCombinedControl(combinedControl)
        // A failed delete stops here, so the gateway configuration is left unchanged.
        if(!responseLiveData.success){
            return
        }
        // The gateway is looked up by the home id stored in preferences. The !! uses below throw
        // if the gateway or its zigbeeMac is null.
        val gateway = gatewayRepo.fetchLocalHomeGateway2(SPUtil.getString("home_id"))
        // A null dataObject counts as 1. For example, 3 takes the per-indexId delete calls, while
        // 1 or null takes the clear or delete-all calls.
        if((responseLiveData.dataObject ?: 1) > 1){
            if (mDevice?.od == "0FBE0802") {
                combinedControlRepo.deleteMagicCombinedControlConfig(
                    gateway!!.zigbeeMac!!,
                    mDevice?.zigbeeMac!!,combinedControl.indexId
                )
            } else {
                combinedControlRepo.configDeleteCombinedControl(gateway!!.zigbeeMac!!,combinedControl.indexId, mDevice?.odIndex ?: "0FAA",combinedControl)
            }
        }else{
            if(mDevice?.odIndex == "0FAB") {
                combinedControlRepo.clearJointControlConfig(mDevice!!,mDevice?.odIndex ?: "0FAB",gateway!!.zigbeeMac!!)
            }else{
                if (mDevice?.od == "0FBE0802") {
                    combinedControlRepo.clearMagicCombinedControlConfig(
                        gateway!!.zigbeeMac!!,
                        mDevice?.zigbeeMac!!
                    )
                } else {
                    combinedControlRepo.deleteAllCombinedControl(gateway!!.zigbeeMac!!,combinedControl,mDevice?.odIndex ?: "0FAA",combinedControl.indexId)
                }
            }
        }
    }

    suspend fun updateByswitchState(deviceId: String,switchState: String) {
        deviceRepo.updateByswitchState(deviceId, switchState)
    }
}
