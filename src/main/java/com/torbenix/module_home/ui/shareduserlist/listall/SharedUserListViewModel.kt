/*
 * Wraps HomeRepo calls for the shared-user list in cold flows that each emit one response. Status
 * changes and deletions act on the ids in wxsharedList, so callers fill that list before
 * collecting.
 */
package com.torbenix.module_home.ui.shareduserlist.listall

import androidx.lifecycle.ViewModel

import com.torbenix.module_home.bean.ShareHomeBean
import com.torbenix.module_user.repo.HomeRepo

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

import pers.dpal.common.net.BaseResponse

class SharedUserListViewModel : ViewModel() {
    var homeRepo = HomeRepo.INSTANCE
    /**
     * modifySharedUsersStatus and deleteSharedUsers both use this list, and it is read when their
     * flow is collected, not when the method is called.
     */
    var wxsharedList: ArrayList<String> = arrayListOf()

    suspend fun getSharedUsers(
        homeId: String,
        status: Int,
        pageNo: Long,
        pageSize: Long
    ): Flow<BaseResponse<List<ShareHomeBean>>> = flow {
        // The request runs only when the flow is collected, and it runs again on each new
        // collection.
        val res = homeRepo.getSharedUsers(homeId, status, pageNo, pageSize)
        emit(res)
    }

    suspend fun modifySharedUsersStatus(
        homeId: String,
        status: Int
    ): Flow<BaseResponse<String>> = flow {
        val res = homeRepo.modifySharedUsersStatus(homeId, status, wxsharedList)
        emit(res)
    }

    suspend fun deleteSharedUsers(homeId: String): Flow<BaseResponse<String>> = flow {
        val res = homeRepo.deleteSharedUsers(homeId, wxsharedList)
        emit(res)
    }

suspend fun modifySharedName(id: String, name: String): Flow<BaseResponse<String>> = flow {
    val res = homeRepo.modifySharedName(id, name)
    emit(res)
}

}
