/*
 * Exposes the shared UserRepo's SMS code request and code check as cold flows for the code entry
 * screen.
 */
package com.torbenix.module_user.ui.inputcode

import androidx.lifecycle.ViewModel

import com.torbenix.module_user.repo.UserRepo

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

import pers.dpal.common.net.BaseResponse

class InputCodeViewModel : ViewModel() {

    private val repo = UserRepo.INSTANCE

    fun getSmsCode(account: String): Flow<BaseResponse<String>> {
        // The repository call runs on each collection, so collecting this flow twice sends two
        // requests.
        return flow {
            emit(repo.getSmsCode(account))
        }
    }

    fun verifyCode(account: String, code: String): Flow<BaseResponse<String>> {
        return flow {
            emit(repo.verifyCode(account, code))
        }
    }
}
