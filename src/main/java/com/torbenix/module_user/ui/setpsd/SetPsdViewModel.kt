/*
 * Serves the set-password screen with registration and password-reset requests, each a cold flow
 * that emits one UserRepo response when collected.
 */
package com.torbenix.module_user.ui.setpsd

import androidx.lifecycle.ViewModel
import com.torbenix.module_user.repo.UserRepo
import com.torbenix.service_user.db.entity.User
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import pers.dpal.common.net.BaseResponse

class SetPsdViewModel : ViewModel() {

    private val repo = UserRepo.INSTANCE

    fun register(
        sourceId: String, account: String, password: String,
        code: String, openId: String, type: Int
    ): Flow<BaseResponse<User>> = flow {
        emit(repo.register(sourceId, account, password, code, openId, type))
    }

    fun resetPassword(account: String, password: String, code: String): Flow<BaseResponse<String>> = flow {
        // A reset yields a String payload rather than a User, and nothing is sent until a
        // collector subscribes.
        emit(repo.resetPassword(account, password, code))
    }
}
