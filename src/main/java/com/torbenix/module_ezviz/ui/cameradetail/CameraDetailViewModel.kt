/*
 * Gives the camera detail screen access to the shared EzvizRepo singleton, mostly as cold flows.
 * Each setter, rename or delete wraps one repo call in a flow that emits its result once, so
 * nothing runs until a collector subscribes. fetchCameraInfo instead calls five repo fetches
 * directly.
 */
package com.torbenix.module_ezviz.ui.cameradetail

import androidx.lifecycle.ViewModel
import com.torbenix.module_ezviz.bean.EzPicUrlBean
import com.torbenix.module_ezviz.db.entity.EzCameraState
import com.torbenix.module_ezviz.db.entity.EzvizCamera
import com.torbenix.module_ezviz.net.EzBaseResponse
import com.torbenix.module_ezviz.repo.EzvizRepo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class CameraDetailViewModel : ViewModel() {

    val ezvizRepo = EzvizRepo.INSTANCE

    /**
     * Runs the five fetches one after another in the caller's coroutine. If one throws, the later
     * ones are skipped.
     */
    suspend fun fetchCameraInfo(token: String, serial: String) {
        ezvizRepo.fetchCameraDefenceState(serial)
        ezvizRepo.fetchCameraAlarmSoundState(token, serial)
        ezvizRepo.fetchCameraMobileState(token, serial)
        ezvizRepo.fetchCameraFulldayState(token, serial)
        ezvizRepo.fetchCameraStorageState(serial)
    }

    fun fetchLocalCameraState(serial: String): Flow<EzCameraState> {
        // flowOn moves the upstream repo work to the IO dispatcher, while the collector keeps its
        // own context.
        return ezvizRepo.fetchLocalCameraState(serial).flowOn(Dispatchers.IO)
    }

    fun modifyEzDeviceName(camera: EzvizCamera, name: String): Flow<EzBaseResponse<EzPicUrlBean>> {
        // With no flowOn here, the repo call runs on the collector's dispatcher. The same holds
        // for every wrapper below except setEzDefence.
        return flow { emit(ezvizRepo.modifyEzDeviceName(camera, name)) }
    }

    fun setEzFullDayStatus(token: String, serial: String, enable: String): Flow<EzCameraState> {
        return flow { emit(ezvizRepo.setEzFullDayStatus(token, serial, enable)) }
    }

    fun setEzMobileStatus(token: String, serial: String, enable: String): Flow<EzCameraState> {
        return flow { emit(ezvizRepo.setEzMobileStatus(token, serial, enable)) }
    }

    fun setEzDefence(token: String, serial: String, defence: Boolean): Flow<EzBaseResponse<*>> {
        // Unlike its sibling setters, this one shifts the repo call to IO before emitting.
        return flow { emit(ezvizRepo.setCameraDefenceState(token, serial, defence)) }.flowOn(Dispatchers.IO)
    }

    fun deleteCamera(serial: String): Flow<EzBaseResponse<String>> {
        return flow { emit(ezvizRepo.deleteEzvizDevice(serial)) }
    }

}
