/*
 * Wraps a device repository's remote and local child-device lookups as cold flows, so nothing runs
 * until a flow is collected.
 */
package com.torbenix.module_scene.ui.addsceneexecute.selectfunction.centerchildac

import androidx.lifecycle.ViewModel
import com.torbenix.module_device.repo.DeviceRepo
import com.torbenix.service_device.db.entity.Device
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import pers.dpal.common.net.BaseResponse

class CenterChildAcSceneViewModel : ViewModel() {
    val devicerepo = DeviceRepo.INSTANCE

    fun fetchCenterChildAcs(deviceId:String): Flow<BaseResponse<List<Device>>> {
        return flow {
            // Each collection makes one repository call and emits one response.
            emit(devicerepo.fetchCenterChildAcs(deviceId))
        }
    }

    fun fetchLoaclCenterChildAc(deviceId: String): Flow<List<Device>> = flow {
        // Relays each list the local source emits, and ends when that source ends.
        devicerepo.fetchLocalChildDevices(deviceId).collect(this)
    }
}
