/*
 * Exposes two home-repository calls, listing the accounts a home is shared with and cancelling one
 * account's share, as cold flows that call the repository and emit its single response each time
 * they are collected.
 */
package com.torbenix.module_home.ui.sharemanager

import androidx.lifecycle.ViewModel
import com.torbenix.module_home.bean.SharedAccount
import com.torbenix.module_user.repo.HomeRepo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import pers.dpal.common.net.BaseResponse

class ShareManageViewModel : ViewModel() {
    /**
     * The flows read this field when collected, not when created, so reassigning it changes the
     * repository used by flows already handed out.
     */
    var homeRepo = HomeRepo.INSTANCE
    /**
     * 已共享的用户列表
     */
    fun sharedAccountList(homeId: String): Flow<BaseResponse<List<SharedAccount>>> = flow { emit(homeRepo.sharedAccountList(homeId)) }

    /**
     * 取消共享
     */
    fun cancelShareHome(
        homeId: String,
        targetAccount: String
    ): Flow<BaseResponse<Boolean>> =
        flow { emit(homeRepo.cancelSharedHome(homeId, targetAccount, 0)) }
}
