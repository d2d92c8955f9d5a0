/*
 * Forwards login details to the shared UserRepo and emits its single User response through a cold
 * flow.
 */
package com.torbenix.module_user.ui.login

import androidx.lifecycle.ViewModel

import com.torbenix.module_user.repo.UserRepo
import com.torbenix.service_user.db.entity.User

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

import pers.dpal.common.net.BaseResponse

class LoginViewModel : ViewModel() {

    val repo = UserRepo.INSTANCE

    /**
     * Held for callers to set; login's openId parameter shadows this field, so the call never
     * reads it.
     */
    var openId = ""
    var platform = 0

    fun login(
        sourceId: String
        , sourceType: Int
        , password: String
        , account: String
        , openId: String
        , type: Int
    ): Flow<BaseResponse<User>> {
        return flow {
            emit(repo.login(sourceId, sourceType, password, account, openId, type))
        }
    }
}
