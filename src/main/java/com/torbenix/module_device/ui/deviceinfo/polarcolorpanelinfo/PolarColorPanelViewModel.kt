/*
 * Connects the polar colour panel screen to CombinedControlRepo. One call asks the repository to
 * fetch combined-control records for a device. The other returns the repository's Flow of stored
 * records that match a start device MAC and number.
 */
package com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo

import com.torbenix.module_device.repo.CombinedControlRepo
import com.torbenix.module_device.ui.deviceinfo.DeviceInfoViewModel
import com.torbenix.service_device.db.entity.CombinedControl
import kotlinx.coroutines.flow.Flow

class PolarColorPanelViewModel : DeviceInfoViewModel() {
    val combinedControlRepo = CombinedControlRepo.INSTANCE

    /**
     * A null argument throws at its !! before the repository is called.
     */
    suspend fun fetchCombinedControl(deviceMac: String?, productType: String?, gateWayId: String?) {
        combinedControlRepo.fetchCombinedControl(deviceMac!!, productType!!, gateWayId!!)
    }
//从本地获取获取联动控制的设备
    fun fetchLocalCombinedDeviceMacControl(
        startDeviceMac: String,
        startDeviceNum: String
    ): Flow<List<CombinedControl>> = combinedControlRepo.fetchLocalCombinedDeviceMacControlAndDeviceNum(
        startDeviceMac,
        startDeviceNum
    )
}
