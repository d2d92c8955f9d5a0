/*
 * Exposes the signed-in user as a Flow by reading the id stored under "user_id" and asking the
 * shared UserRepo for it.
 */
package com.torbenix.module_user.ui.mine

import androidx.lifecycle.ViewModel

import com.torbenix.module_user.repo.UserRepo
import com.torbenix.service_user.db.entity.User

import kotlinx.coroutines.flow.Flow

import pers.dpal.common.util.SPUtil

class MineViewModel : ViewModel() {

    val userRepo = UserRepo.INSTANCE

    suspend fun getCurrentUser(): Flow<User> =
        userRepo.fetchUser(SPUtil.getString("user_id"))
}
