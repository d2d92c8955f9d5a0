/*
 * Hands cool-flag requests to the shared UserRepo instance. Only the list fetch is reshaped, into
 * a flow. Each of the other calls returns the repository's BaseResponse unchanged, for the caller
 * to inspect.
 */
package com.torbenix.module_user.ui.voicemanage.coolflag

import androidx.lifecycle.ViewModel

import com.torbenix.module_user.entity.KuqiBean
import com.torbenix.module_user.repo.UserRepo

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

import pers.dpal.common.net.BaseResponse

class CoolFlagViewModel : ViewModel() {
    private val repo = UserRepo.INSTANCE

    /**
     * The flow is cold, so the repository is called once each time the flow is collected. It emits
     * the response's dataObject, which may be null.
     */
    suspend fun getCoolFlag(): Flow<List<KuqiBean>?> = flow {
        val response = repo.getCoolFlag()
        val resData = response.dataObject
        emit(resData)
    }

    suspend fun setVerification(sn: String): BaseResponse<Boolean> = repo.setVerification(sn)
    suspend fun setUnBindCoolFlag(id: String): BaseResponse<String> = repo.setUnBindCoolFlag(id)
    suspend fun getSynchronization(id: String): BaseResponse<String> = repo.getSynchronization(id)
    suspend fun updateKuQi(id: String, name: String, homeIdList: String): BaseResponse<Boolean> {
        return repo.updateKuQi(id, name, homeIdList)
    }

}
