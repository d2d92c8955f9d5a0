/*
 * Provides two cold flows for the share-home screen: one shares the home whose id is in homeId
 * with an account and a verification code, and the other requests a code for a phone number.
 * Neither flow runs until it is collected, so homeId must be set before shareHome is collected.
 */
package com.torbenix.module_home.ui.sharehome

import androidx.lifecycle.ViewModel

import com.alibaba.android.arouter.launcher.ARouter
import com.torbenix.module_user.repo.HomeRepo
import com.torbenix.service_user.service.UserService

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

import pers.dpal.common.net.BaseResponse

class ShareHomeViewModel : ViewModel() {
    var homeRepo: HomeRepo = HomeRepo.INSTANCE
    var homeId = ""

    fun shareHome(account: String, code: String): Flow<BaseResponse<Boolean>> {
        return flow {
            emit(homeRepo.shareHome(homeId, account, code))
        }
    }

    fun getVerificationCode(phone: String): Flow<BaseResponse<String>> {
        return flow {
            // The user service is resolved through ARouter each time the flow is collected, not
            // when the ViewModel is created.
            val userService = ARouter.getInstance().navigation(UserService::class.java)
            emit(userService.getVerificationCode(phone) as BaseResponse<String>)
        }
    }
}
