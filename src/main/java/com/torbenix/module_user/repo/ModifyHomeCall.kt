/*
 * Sends a home's edits to the server, with a null location, address or image URL sent as an empty
 * string, and saves the home locally only after success.
 */
package com.torbenix.module_user.repo

import com.torbenix.service_home.db.entity.Home

import pers.dpal.common.net.BaseResponse

suspend fun modifyHomeCall(repo: HomeRepo, home: Home): BaseResponse<Boolean> {
    val data = home.run {
        repo.homeApi.modifyHome(
            homeId = id,
            name = name,
            location = location ?: "",
            address = address ?: "",
            imgUrl = imgUrl ?: ""
        )
    }
    if (data.success) {
        repo.homeDao.insertHomes(home)
    }
    return data
}
