/*
 * Wraps repository calls for temporary sharing as cold flows, so no request runs until a collector
 * starts. Each network method emits one BaseResponse from a single repository call, and every new
 * collection repeats that call. fetchLocalHome relays local home records on the IO dispatcher and
 * caches each one in mHome. getHome then returns that cache, and setHome can overwrite it.
 * getCurrentUser looks up the user whose id is stored under SPUtil.USER_ID.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.dsmclock.temporary.share

import android.util.Log
import androidx.lifecycle.ViewModel

import com.torbenix.module_device.entity.LockTimeEntity
import com.torbenix.module_device.repo.DeviceLogRepo
import com.torbenix.module_device.repo.DeviceRepo
import com.torbenix.module_user.repo.HomeRepo
import com.torbenix.module_user.repo.UserRepo
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_home.db.entity.Home
import com.torbenix.service_user.db.entity.User

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

import pers.dpal.common.net.BaseResponse
import pers.dpal.common.util.SPUtil

class TemporaryShareViewModel : ViewModel() {
    /**
     * Null until fetchLocalHome emits a home or setHome is called; afterwards it holds the last
     * home seen.
     */
    private var mHome: Home? = null
    val deviceRepo = DeviceRepo.INSTANCE
    val deviceLogRepo = DeviceLogRepo.INSTANCE
    val homeRepo = HomeRepo.INSTANCE
    val userRepo = UserRepo.INSTANCE



    /**
     * 取消分享
     */
    suspend fun TemporaryShareCancel(device: Device): Flow<BaseResponse<String>> {
        // With no flowOn, the repository call runs in the collector's context, and its errors
        // reach the collector.
        return flow {
            emit(deviceRepo.TemporaryShareCancel(device))
        }
    }


    /**
     * 获取分享
     */
    fun getfetchShare(id:String): Flow<BaseResponse<String>> {
        return flow {
            emit(deviceLogRepo.getfetchShare(id))
        }
    }


    fun fetchDeviceMacPwd(device: Device, type: String): Flow<BaseResponse<LockTimeEntity>> {
        return flow { emit(deviceLogRepo.fetchDeviceMacPwd(device, type)) }
    }


    fun getHome(): Home? {
        return mHome
    }

    fun setHome(home: Home?) {
        mHome = home
    }

    fun fetchLocalHome(homeId: String): Flow<Home> {
        return flow {
            // Any upstream error is logged and swallowed, so the outer flow completes without
            // emitting instead of failing.
            homeRepo.fetchLocalHome(homeId)
                    .catch { Log.d("TAG--", it.message ?: "") }
                    .collect {
                        // The cache is written before the emit, so getHome already returns this
                        // home when the collector receives it.
                        setHome(it)
                        emit(it)
                    }
        }.flowOn(Dispatchers.IO)
    }

    suspend fun getCurrentUser(): Flow<User> {
        // The user id is read when this method is called, not when the returned flow is collected.
        val userId = SPUtil.getString(SPUtil.USER_ID)
        return userRepo.fetchUser(userId)
    }

}
