/*
 * Wraps the repository's add-device call as a flow for the save screen.
 */
package com.torbenix.module_ezviz.ui.addcamera.savecamera

import androidx.lifecycle.ViewModel
import com.torbenix.module_ezviz.net.EzBaseResponse
import com.torbenix.module_ezviz.repo.EzvizRepo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class SaveCameraViewModel:ViewModel() {
    val ezvizRepo = EzvizRepo.INSTANCE

    /**
     * Cold flow: the repository call runs only when collected, and it emits a single response.
     */
    fun saveCamera(serial:String,code:String):Flow<EzBaseResponse<String>> = flow {
        val addResult = ezvizRepo.addEzvizDevice(serial,code)
        emit(addResult)
    }
}
