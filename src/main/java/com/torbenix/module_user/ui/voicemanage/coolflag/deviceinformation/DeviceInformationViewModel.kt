/*
 * Forwards a device serial to the shared UserRepo for verification. The activity closes when the
 * response reports failure.
 */
package com.torbenix.module_user.ui.voicemanage.coolflag.deviceinformation

import androidx.lifecycle.ViewModel
import com.torbenix.module_user.repo.UserRepo
import pers.dpal.common.net.BaseResponse

class DeviceInformationViewModel : ViewModel() {

    private val repo = UserRepo.INSTANCE
    suspend fun setVerification(sn:String): BaseResponse<Boolean> {
        return repo.setVerification(sn)
    }
}
