/*
 * Exposes register, login and SMS-code requests from the user repository as cold flows. Each flow
 * emits the single repository response, and nothing is sent until a collector subscribes.
 */
package com.torbenix.module_user.ui.voicemanage

import androidx.lifecycle.ViewModel
import com.torbenix.module_user.repo.UserRepo
import com.torbenix.service_user.db.entity.User
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import pers.dpal.common.net.BaseResponse

class VoiceManageViewModel : ViewModel() {
    private val repo = UserRepo.INSTANCE

    /**
     * Public mutable holders for callers; register and login take openId as a parameter rather
     * than reading this field.
     */
    var platform: Int = 0
    var openId = ""

    fun register(
        sourceId: String,
        account: String,
        password: String,
        code: String,
        openId: String,
        type: Int,
    ): Flow<BaseResponse<User>> {
        return flow {
            emit(repo.register(sourceId, account, password, code, openId, type))
        }
    }

    /**
     * The parameter order differs from register: sourceType comes second and account follows
     * password, so positional calls must match this order.
     */
    fun login(
        sourceId: String,
        sourceType: Int,
        password: String,
        account: String,
        openId: String,
        type: Int,
    ): Flow<BaseResponse<User>> {
        return flow {
            emit(repo.login(sourceId, sourceType, password, account, openId, type))
        }
    }

    fun getSmsCode(account: String): Flow<BaseResponse<String>> {
        return flow {
            emit(repo.getSmsCode(account))
        }
    }
}
