/*
 * Implements UserService by delegating to the shared UserRepo, with no setup needed in init.
 */
package com.torbenix.module_home.serviceimpl

import android.content.Context
import com.torbenix.module_user.repo.UserRepo
import com.torbenix.service_user.db.entity.User
import com.torbenix.service_user.service.UserService
import kotlinx.coroutines.flow.first
import pers.dpal.common.util.SPUtil

class UserServiceImpl : UserService {
    override fun init(context: Context?) {
    }

    /**
     * Looks up the user whose id is stored under "user_id"; first() suspends until the repo flow
     * emits once and returns that value.
     */
    override suspend fun getCurrentUser() =
        UserRepo.INSTANCE.fetchUser(SPUtil.getString("user_id")).first()

    override suspend fun getVerificationCode(phone: String) =
        UserRepo.INSTANCE.getSmsCode(phone)
}
