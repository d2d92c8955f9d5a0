/*
 * Keeps homes in a local database, exposes them as flows, and wraps the remote calls that add,
 * edit, delete and share homes. Each remote method switches to the IO dispatcher and hands its
 * call to easyRequest. Add, delete and cancel-share change local data only after the response
 * reports success, so anything collecting fetchLocalHomes sees server changes once they are
 * written locally. The one instance comes from INSTANCE, which opens the database on first use.
 */
package com.torbenix.module_user.repo

import com.google.gson.Gson
import com.torbenix.module_home.net.HomeRetrofitClient
import com.torbenix.module_home.net.QRcodeRetrofitClient
import com.torbenix.service_home.db.HomeDatabase
import com.torbenix.service_home.db.entity.Home
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import pers.dpal.common.app.AppHelper
import pers.dpal.common.extension.easyRequest
import pers.dpal.common.util.SPUtil

class HomeRepo private constructor() {
    /**
     * Opened with the application context when the lazy INSTANCE is first read, so the first
     * caller pays the database setup cost.
     */
    internal val db = HomeDatabase.getInstance(AppHelper.getContext())
    internal val homeDao = db.homeDao()

    internal val homeApi = HomeRetrofitClient.apiService
    internal val QRApi = QRcodeRetrofitClient.apiService

    /**
     * A null emission from the DAO becomes an empty list, so collectors never have to handle null.
     */
    fun fetchLocalHomes(userId: String) = homeDao.getHomes(userId).map { it ?: emptyList() }

    fun fetchLocalHome(homeId: String) = homeDao.getHome(homeId)

    /**
     * Replaces the local homes with the returned ones and picks the current home only when the
     * response reports success (see fetchHomesCall); the caller gets the server response either way.
     */
    suspend fun fetchHomes(appUserId: String) = withContext(Dispatchers.IO){
        easyRequest {
            fetchHomesCall(this@HomeRepo, appUserId)
        }
    }

    suspend fun addHome(appUserId: String, name: String, imgUrl: String) = withContext(Dispatchers.IO){
        easyRequest {
            homeApi.addHome(appUserId, name, imgUrl).also {
                // The caller gets the add response, not the refetch result; the refetch's own
                // response is dropped.
                if (it.success) {
                    // 添加成功后重新拉取房屋列表
                    fetchHomes(appUserId)
                }
            }
        }
    }

    suspend fun modifyHome(home: Home) = withContext(Dispatchers.IO) {
        easyRequest {
            //更新成功后直接覆盖本地对应id的数据
            modifyHomeCall(this@HomeRepo, home)
        }
    }

    suspend fun deleteHome(homeId: String) = withContext(Dispatchers.IO) {
        easyRequest {
            homeApi.deleteHome(homeId).also {
                if (it.success) {
                    // If the server reports failure, the local row stays, so local and remote data
                    // remain consistent.
                    homeDao.delete(homeId)
                }
            }
        }
    }

    /**
     * Removes the row only locally and makes no server call, for when the home is already gone
     * remotely.
     */
    suspend fun deleteLocalHome(homeId: String) {
        withContext(Dispatchers.IO) {
            homeDao.delete(homeId)
        }
    }

    suspend fun sharedAccountList(homeId: String) = withContext(Dispatchers.IO) {
        easyRequest {
            homeApi.sharedAccountList(homeId)
        }
    }

    suspend fun wxtoken(homeId: String, expire: Long) = withContext(Dispatchers.IO) {
        easyRequest {
            homeApi.wxtoken(homeId, expire)
        }
    }

    suspend fun getSharedUsers(homeId: String, status: Int, pageNo: Long, pageSize: Long) = withContext(Dispatchers.IO) {
        easyRequest {
            homeApi.getSharedUsers(homeId, status, pageNo, pageSize)
        }
    }

    suspend fun modifySharedUsersStatus(homeId: String, status: Int, wxUserId: List<String>) = withContext(Dispatchers.IO) {
        easyRequest {
            // The IDs are sent as one JSON array string, for example ["a","b"], or "[]" for an
            // empty list.
            homeApi.modifySharedUsersStatus(homeId, status, Gson().toJson(wxUserId))
        }
    }

    suspend fun deleteSharedUsers(homeId: String, wxUserId: List<String>) = withContext(Dispatchers.IO) {
        easyRequest {
            homeApi.deleteSharedUsers(homeId, Gson().toJson(wxUserId))
        }
    }

    suspend fun modifySharedName(id: String, name: String) = withContext(Dispatchers.IO) {
        easyRequest {
            homeApi.modifySharedName(id, name)
        }
    }


    /**
     * Shares the home with another app account as the signed-in user ("user_id").
     */
    suspend fun shareHome(homeId: String, targetAccount: String, code: String) = withContext(Dispatchers.IO) {
        easyRequest {
            homeApi.shareOtherAccount(SPUtil.getString("user_id"), homeId, targetAccount, code)
        }
    }

    suspend fun cancelSharedHome(homeId: String, account: String, masterOrSelf: Int) = withContext(Dispatchers.IO) {
        easyRequest {
            homeApi.cancelShareAccount(homeId, account, masterOrSelf).also {
                if (it.success) {
                    // 仅在 masterOrSelf 为 1 时删除本地房屋
                    if (masterOrSelf == 1) {
                        homeDao.delete(homeId)
                    }
                }
            }
        }
    }


    companion object {
        /**
         * SYNCHRONIZED makes sure that threads reading INSTANCE for the first time at once still
         * share a single repository and database handle.
         */
        val INSTANCE: HomeRepo by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            HomeRepo()
        }
    }
}
