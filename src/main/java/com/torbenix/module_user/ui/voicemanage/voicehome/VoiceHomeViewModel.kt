/*
 * Wraps the user repository's voice assistant home calls in cold flows. It also keeps the selected
 * and unselected homes that an update sends.
 */
package com.torbenix.module_user.ui.voicemanage.voicehome

import androidx.lifecycle.ViewModel
import com.torbenix.module_user.entity.VoiceHome
import com.torbenix.module_user.repo.UserRepo
import com.google.gson.Gson
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import pers.dpal.common.net.BaseResponse

class VoiceHomeViewModel : ViewModel() {

    private val repo = UserRepo.INSTANCE
    val selectHome = arrayListOf<VoiceHome>()
    val unSelectHome = arrayListOf<VoiceHome>()

    fun getAssistants(): Flow<BaseResponse<List<VoiceHome>>> = flow {
        emit(repo.getAssistants())
    }

    /**
     * The flow body runs only when collected, so both lists are read at that moment. Homes with
     * ids a and b become the JSON text ["a","b"].
     */
    fun updateAssistants(voiceType: Int): Flow<BaseResponse<Boolean>> = flow {
        val ids = arrayListOf<String>().apply {
            selectHome.forEach {
                add(it.id)
            }
        }
        val unIds = arrayListOf<String>().apply {
            unSelectHome.forEach {
                add(it.id)
            }
        }
        emit(repo.updateAssistants(voiceType, Gson().toJson(ids), Gson().toJson(unIds)))
    }

}
