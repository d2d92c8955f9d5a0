/*
 * Wraps repository calls as cold flows for the home-transfer screen: one requests an SMS code for
 * an account, the other transfers the home using stored ids.
 */
package com.torbenix.module_user.ui.transferhome

import androidx.lifecycle.ViewModel
import com.torbenix.module_user.repo.UserRepo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import pers.dpal.common.net.BaseResponse
import pers.dpal.common.util.SPUtil

class TransferHomeViewModel : ViewModel() {
    private val repo = UserRepo.INSTANCE

    fun getSmsCode(account: String): Flow<BaseResponse<String>> {
        return flow {
            emit(repo.getSmsCode(account))
        }
    }

    fun transferHome(targetAccount: String, code: String): Flow<BaseResponse<Boolean>> {
        return flow {
            // Both ids are read from SPUtil when the flow is collected, not when transferHome is
            // called, so they reflect the values stored at that moment.
            val userId = SPUtil.getString("user_id")
            val homeId = SPUtil.getString("home_id")
            emit(repo.transferHome(userId,homeId,targetAccount,code))
        }
    }
}
