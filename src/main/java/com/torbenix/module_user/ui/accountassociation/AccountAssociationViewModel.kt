/*
 * Wraps repository calls in cold flows, so the user lookup and the account-binding request run
 * only when a caller collects them.
 */
package com.torbenix.module_user.ui.accountassociation

import androidx.lifecycle.ViewModel
import com.torbenix.module_user.repo.UserRepo
import com.torbenix.service_user.db.entity.User
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import pers.dpal.common.net.BaseResponse
import pers.dpal.common.util.SPUtil

class AccountAssociationViewModel : ViewModel() {
    val userRepo: UserRepo = UserRepo.INSTANCE
    var user: User? = null
    fun getCurrentUser() : Flow<User> = flow{
        // The id is read inside the flow block, so it is read again on each collection rather than
        // once when the method is called.
        val userId = SPUtil.getString(SPUtil.USER_ID)
        emitAll(userRepo.fetchUser(userId))
    }

    fun associateAccount(user: User, openId: String, type: Int): Flow<BaseResponse<Boolean>> = flow {
        val response =    userRepo.bindOtherPlatformAccount(user, openId, type)
        emit(response)
    }
}
