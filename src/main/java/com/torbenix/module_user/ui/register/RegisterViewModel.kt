/*
 * Exposes registration, login and SMS-code requests as cold flows, each emitting the single
 * response of one call on the shared UserRepo instance.
 */
package com.torbenix.module_user.ui.register

import androidx.lifecycle.ViewModel
import com.torbenix.module_user.repo.UserRepo
import com.torbenix.service_user.db.entity.User
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import pers.dpal.common.net.BaseResponse

class RegisterViewModel : ViewModel() {

    private val repo = UserRepo.INSTANCE

    var openId: String = ""
    var platform: Int = 0

    fun register(
        sourceId: String, account: String, password: String,
        code: String, openId: String, type: Int
    ): Flow<BaseResponse<User>> = flow {
        // The repository call runs only when the flow is collected, again on each collection, and
        // any exception it throws reaches the collector.
        emit(repo.register(sourceId, account, password, code, openId, type))
    }

    fun login(
        sourceId: String,
        sourceType: Int,
        password: String,
        account: String,
        openId: String,
        type: Int
    ): Flow<BaseResponse<User>> = flow {
        // The arguments pass straight through in the same order, with sourceType second and
        // password before account.
        emit(repo.login(sourceId, sourceType, password, account, openId, type))
    }

    fun getSmsCode(account: String): Flow<BaseResponse<String>> = flow {
        emit(repo.getSmsCode(account))
    }
}
