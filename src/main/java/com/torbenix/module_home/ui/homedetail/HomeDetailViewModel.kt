/*
 * Exposes home-detail operations as cold flows backed by the HomeRepo singleton, and nothing runs
 * until a flow is collected. fetchLocalHome caches each loaded Home in the public home field.
 * modifyHome later reads that field, so a home must be fetched or assigned first. Errors from
 * these flows reach the collector, except in fetchLocalHome, which logs upstream errors and then
 * just completes.
 */
package com.torbenix.module_home.ui.homedetail

import android.util.Log
import androidx.lifecycle.ViewModel
import com.torbenix.module_home.repo.RoomRepo
import com.torbenix.module_user.repo.HomeRepo
import com.torbenix.service_home.db.entity.Home
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import pers.dpal.common.net.BaseResponse
import pers.dpal.common.net.exception.HttpLocalException
import pers.dpal.common.util.SPUtil

class HomeDetailViewModel : ViewModel() {
    var home: Home? = null
    val homeRepo: HomeRepo
    val roomRepo: RoomRepo

    fun fetchLocalHome(homeId: String): Flow<Home> {
        return flow<Home> {
            homeRepo.fetchLocalHome(homeId)
                .catch { e -> Log.d("TAG--", e.message ?: "") }
                .collect { home ->
                    this@HomeDetailViewModel.home = home
                    emit(home)
                }
        }.flowOn(Dispatchers.IO)
    }

    suspend fun modifyHome(): Flow<BaseResponse<Boolean>> {
        return flow {
            // The check runs inside the flow, so the collector gets the HttpLocalException as a
            // flow error; calling modifyHome does not throw.
            if (home == null || home!!.name == null || home!!.name!!.isEmpty()) {
                throw HttpLocalException("请设置家庭名称")
            }
            emit(homeRepo.modifyHome(home!!))
        }
    }

    suspend fun cancelSharedHome(homeId: String): Flow<BaseResponse<Boolean>> {
        return flow {
            val userId = SPUtil.getString("user_id")
            val userAccount = SPUtil.getString("user_account")
            emit(homeRepo.cancelSharedHome(userId, userAccount, 1))
        }
    }

    suspend fun deleteHome(homeId: String): Flow<BaseResponse<Boolean>> {
        return flow { emit(homeRepo.deleteHome(homeId)) }
    }

    init {
        homeRepo = HomeRepo.INSTANCE
        roomRepo = RoomRepo.INSTANCE
    }
}
