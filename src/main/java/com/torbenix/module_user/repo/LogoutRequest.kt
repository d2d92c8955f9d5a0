/*
 * Calls the logout API and, on success, clears the stored login keys and deletes the matching
 * local user record; the response is returned as received.
 */
package com.torbenix.module_user.repo

import kotlinx.coroutines.flow.first

import pers.dpal.common.net.BaseResponse
import pers.dpal.common.util.SPUtil

class LogoutRequest(private val block: LogoutBlock) : suspend () -> BaseResponse<Boolean> {
    override suspend fun invoke(): BaseResponse<Boolean> {
        val response = block.repo.userApi.logout()
        if (response.success) {
            // 获取本地用户并删除
            val userId = SPUtil.getString("user_id");
            // The id is read before this clear, otherwise the lookup below would use the emptied
            // value.
            SPUtil.putString("user_id", "")
            SPUtil.putString("user_account", "")
            SPUtil.putString("user_token", "")
            val user = block.repo.userDao.getUserById(userId).first()
            if (user != null) {
                block.repo.userDao.delete(user)
            }
        }
        return response
    }
}
