/*
 * Updates a user's nickname and optional image URL on the server, then writes the returned user
 * into the local database so the stored profile matches the server.
 */
package com.torbenix.module_user.repo

import com.torbenix.service_user.db.entity.User
import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest
import pers.dpal.common.net.BaseResponse

internal class ModifyUserRequest(private val repo: UserRepo, private val appUserId: String, private val nickName: String, private val imgUrl: String?){
    suspend operator fun invoke(scope: CoroutineScope): BaseResponse<User> {
        return scope.easyRequest {
            val resp = repo.userApi.modifyUser(appUserId, nickName, imgUrl)
            if (resp.success) {
                // This expects a successful response to carry the updated user; the database is
                // written only on success.
                resp.dataObject!!.let {
                    repo.userDao.insertUser(it)
                }
            }
            return@easyRequest resp
        }
    }
}
