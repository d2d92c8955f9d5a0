/*
 * ARouter provider interface with suspend calls to request a verification code and get the current
 * user.
 */
package com.torbenix.service_user.service

import com.alibaba.android.arouter.facade.template.IProvider
import com.torbenix.service_user.db.entity.User

interface UserService : IProvider {

    suspend fun getVerificationCode(phone: String): Any?

    suspend fun getCurrentUser(): User?
}
