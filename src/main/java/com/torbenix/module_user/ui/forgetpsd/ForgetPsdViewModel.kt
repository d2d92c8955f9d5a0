/*
 * Wraps each UserRepo call in a cold flow that calls the repository only when collected and emits
 * its single BaseResponse. Collecting the same flow again sends a new request, and repository
 * exceptions reach the collector's catch.
 */
package com.torbenix.module_user.ui.forgetpsd

import androidx.lifecycle.ViewModel
import com.torbenix.module_user.repo.UserRepo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import pers.dpal.common.net.BaseResponse

class ForgetPsdViewModel: ViewModel() {

    private val repo = UserRepo.INSTANCE

    fun resetPassword(
        account: String,
        password: String,
        code: String
    ): Flow<BaseResponse<String>> = flow {
        repo.resetPassword(account, password, code).let {
            emit(it)
        }
    }

    fun getSmsCode(account: String): Flow<BaseResponse<String>> = flow {
        repo.getSmsCode(account).let {
            emit(it)
        }
    }
}
