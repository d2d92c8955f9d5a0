/*
 * Fetches a user's homes, picks the current one and replaces the cached home table with them.
 * Preferences and the database are changed only when the response succeeded and carries data, and
 * the response object is returned either way.
 */
package com.torbenix.module_user.repo

import android.util.Log

import androidx.room.withTransaction

import com.torbenix.service_home.db.entity.Home

import pers.dpal.common.net.BaseResponse
import pers.dpal.common.util.SPUtil

suspend fun fetchHomesCall(repo: HomeRepo, appUserId: String): BaseResponse<List<Home>> {
    val response = repo.homeApi.fetchHomes(appUserId)
    repo.db.withTransaction {
        if (response.success) {
            response.dataObject?.let { homes ->
                var homeId: String? = SPUtil.getString("home_id")
                var flag = false
                val userId = SPUtil.getString("user_id")
                val cacheId = SPUtil.getString(appUserId)
                Log.d("fetchHomesappUserId: ",appUserId.toString())
                Log.d("fetchHomes: ",cacheId.toString())
                // Each home gets the stored user id, and a home whose id equals the one cached
                // under appUserId becomes home_id.
                homes.forEach { home ->
                    home.userId = userId
                    if (home.id == cacheId) {
                        homeId = home.id
                        SPUtil.putString("home_id", homeId)
                        flag = true
                    }
                }
                // No cached home matched: fall back to the first home
                if (!flag && homes.isNotEmpty()) {
                    // Example: if the cached id is in neither of homes a and b, then a becomes
                    // home_id and is also stored under a's userId.
                    homeId = homes[0].id
                    SPUtil.putString("home_id", homeId)
                    SPUtil.putString(homes[0].userId,homeId)
                }
                repo.db.withTransaction {
                    repo.homeDao.deleteAll()
                    repo.homeDao.insertHomes(*homes.toTypedArray())
                }
            }
        }
    }
    return response
}
