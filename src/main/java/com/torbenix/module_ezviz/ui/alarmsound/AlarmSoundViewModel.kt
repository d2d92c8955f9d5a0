/*
 * Exposes saving a camera's alarm sound type as a Flow that emits the repository's single
 * response, for the activity to collect.
 */
package com.torbenix.module_ezviz.ui.alarmsound

import androidx.lifecycle.ViewModel
import com.torbenix.module_ezviz.net.EzBaseResponse
import com.torbenix.module_ezviz.repo.EzvizRepo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class AlarmSoundViewModel : ViewModel() {
    val ezvizRepo: EzvizRepo = EzvizRepo.INSTANCE

    fun setCameraAlarmSoundState(token: String, serial: String, soundType: Int): Flow<EzBaseResponse<*>> {
        // The flow is cold, so the request runs only when collected; flowOn moves it to the IO
        // dispatcher while collection stays on the caller's context.
        return flow {
            emit(ezvizRepo.setCameraAlarmSoundState(token, serial, soundType))
        }.flowOn(Dispatchers.IO)
    }
}
