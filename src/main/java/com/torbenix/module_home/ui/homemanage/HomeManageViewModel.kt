/*
 * Exposes home-management data as cold flows built on HomeRepo. The flows read local homes for the
 * user id stored in SPUtil, add a home, and cancel a shared home. Nothing runs until a flow is
 * collected. Only fetchLocalHomes moves its work to the IO dispatcher, so the collector decides
 * the thread for the other two.
 */
package com.torbenix.module_home.ui.homemanage

import androidx.lifecycle.ViewModel

import com.torbenix.module_home.repo.RoomRepo
import com.torbenix.module_user.repo.HomeRepo
import com.torbenix.service_home.db.entity.Home

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

import pers.dpal.common.net.BaseResponse
import pers.dpal.common.net.exception.HttpLocalException
import pers.dpal.common.util.SPUtil

/**
 * 家庭管理ViewModel
 *
 */
class HomeManageViewModel : ViewModel() {
    val homeRepo = HomeRepo.INSTANCE
    val roomRepo = RoomRepo.INSTANCE

    /**
     * 获取本地家庭列表
     */
    fun fetchLocalHomes(): Flow<List<Home>> {
        return homeRepo.fetchLocalHomes(SPUtil.getString(SPUtil.USER_ID)).flowOn(Dispatchers.IO)
    }

    /**
     * 添加家
     */
    suspend fun addHome(homeName: String): Flow<BaseResponse<Home>> {
        return flow {
            // An empty name throws inside the flow when it is collected, before HomeRepo is
            // called, so the collector's error handling receives it.
            if (homeName.isEmpty())
                throw HttpLocalException("请设置家庭名称")
            val userId = SPUtil.getString(SPUtil.USER_ID)
            emit(homeRepo.addHome(userId, homeName, "home_01"))
        }
    }

    suspend fun cancelSharedHome(homeId: String): Flow<BaseResponse<Boolean>> {
        return flow {
            val userId = SPUtil.getString(SPUtil.USER_ID)
            val userAccount = SPUtil.getString("user_account")
            emit(homeRepo.cancelSharedHome(homeId, userAccount, 1))
        }
    }
}
