/*
 * Exposes the EzvizRepo calls this screen needs as cold flows. Each function wraps one repository
 * call in flow { emit(...) }. The call runs only when the flow is collected and emits one
 * response, and any exception reaches the collector, as with playVideo's catch.
 */
package com.torbenix.module_ezviz.ui.cameravideo

import androidx.lifecycle.ViewModel

import com.torbenix.module_ezviz.bean.EzStatusBean
import com.torbenix.module_ezviz.db.entity.EzvizCamera
import com.torbenix.module_ezviz.net.EzBaseResponse
import com.torbenix.module_ezviz.repo.EzvizRepo

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

import pers.dpal.common.net.BaseResponse

class CameraVideoViewModel : ViewModel() {

    val ezvizRepo = EzvizRepo.INSTANCE


    /**
     * The playVideo extension treats dataObject of this response as the AES-encrypted verify code.
     */
    fun fetchVideoCode(camera: EzvizCamera): Flow<BaseResponse<String>> = flow { emit(ezvizRepo.fetchVideoCode(camera)) }

    fun updateVideoCode(camera: EzvizCamera): Flow<BaseResponse<String>> = flow { emit(ezvizRepo.updateVideoCode(camera)) }

    fun setEzDeviceFlip(camera: EzvizCamera): Flow<EzBaseResponse<EzStatusBean>> = flow { emit(ezvizRepo.setEzDeviceFlip(camera)) }

    fun setEzDeviceOff(
        serial: String, code: String
    ): Flow<EzBaseResponse<String>> = flow { emit(ezvizRepo.setEzDeviceOff(serial, code)) }
}
