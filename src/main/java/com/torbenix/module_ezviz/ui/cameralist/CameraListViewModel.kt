/*
 * Exposes the repository's Ezviz token, account, camera list and snapshot calls as cold flows for
 * the camera list screen. Most wrap one repository call and emit its response once, only when
 * collected. The child account comes from three sources in order: local store, remote lookup, then
 * creation for the current user. Local cameras come either as paged data or as plain lists.
 */
package com.torbenix.module_ezviz.ui.cameralist

import androidx.lifecycle.ViewModel
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import com.alibaba.android.arouter.launcher.ARouter
import com.torbenix.module_ezviz.bean.EzChildAccountTokenBean
import com.torbenix.module_ezviz.bean.EzPicUrlBean
import com.torbenix.module_ezviz.db.entity.EzvizCamera
import com.torbenix.module_ezviz.db.entity.EzvizChildAccount
import com.torbenix.module_ezviz.net.EzBaseResponse
import com.torbenix.module_ezviz.repo.EzvizRepo
import com.torbenix.service_user.db.entity.User
import com.torbenix.service_user.service.UserService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import pers.dpal.common.net.BaseResponse

class CameraListViewModel : ViewModel() {

    val ezvizRepo: EzvizRepo = EzvizRepo.INSTANCE

    fun fetchMasterAccountToken(): Flow<BaseResponse<String>> = flow {
        val response = ezvizRepo.fetchMasterAccountToken()
        emit(response)
    }

    /**
     * A local account is used first. If there is none, a successful remote lookup builds one with
     * a null third field. Only when both yield nothing is an account created. A code other than
     * "200" throws, so the flow fails rather than emitting null.
     */
    suspend fun fetchChildAccount(homeId: String): Flow<EzvizChildAccount> = flow {
        var childAccount = ezvizRepo.fetchLocalChildAccount(homeId)
        if (childAccount == null) {
            val response = ezvizRepo.fetchChildAccount(homeId)
            if (response.success) {
                childAccount = EzvizChildAccount(response.dataObject!!.ezvizId, homeId, null)
            }
        }
        if (childAccount == null) {
            val userService = ARouter.getInstance().navigation(UserService::class.java)
            // With no current user, the flow ends in an exception before any creation request is
            // sent.
            val user: User = userService.getCurrentUser() ?: throw Exception("找不到当前用户信息")
            val response = ezvizRepo.createChildAccount(user, homeId)
            if (response.code == "200") {
                childAccount = EzvizChildAccount(response.data!!.accountId, homeId, null)
            } else {
                throw Exception("创建萤石账号失败，请返回重试")
            }
        }
        emit(childAccount)
    }

    suspend fun fetchChildAccountToken(childAccount: EzvizChildAccount): Flow<EzBaseResponse<EzChildAccountTokenBean>> = flow {
        val response = ezvizRepo.fetchChildAccountToken(childAccount)
        emit(response)
    }

    fun fetchCameraList(childToken: String, pageStart: Int, pageSize: Int)
            : Flow<EzBaseResponse<List<EzvizCamera>>> = flow {
        val response = ezvizRepo.fetchCameraList(childToken, pageStart, pageSize)
        emit(response)
    }

    fun fetchEzvizCameraCapture(camera: EzvizCamera): Flow<EzBaseResponse<EzPicUrlBean>> = flow {
        val response = ezvizRepo.fetchEzvizCameraCapture(camera)
        emit(response)
    }

    /**
     * The factory is called for each new paging source, so invalidation gets a fresh source. Pages
     * hold 15 items, with placeholders enabled.
     */
    fun fetchLocalCameraPager(accountId: String): Flow<PagingData<EzvizCamera>> = Pager(
        config = PagingConfig(pageSize = 15, enablePlaceholders = true),
        pagingSourceFactory = { ezvizRepo.fetchLocalCameraPagingSource(accountId) }
    ).flow

    /**
     * Errors from the local source are swallowed, so the flow simply completes after the lists
     * already emitted.
     */
    fun fetchLocalCameraPager2(accountId: String): Flow<List<EzvizCamera>> = flow {
        ezvizRepo.fetchLocalCameraPagingSource2(accountId).catch {
            // errors from the local source are ignored
        }.collect {
            emit(it)
        }
    }

}
