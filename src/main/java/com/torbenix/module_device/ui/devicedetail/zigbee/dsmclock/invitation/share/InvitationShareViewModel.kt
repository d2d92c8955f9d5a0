/*
 * Wraps repository calls for a device invitation-share screen as cold flows, each doing its work
 * only when collected and again on every collection. The calls cover cancelling a share, fetching
 * a device password by type, fetching a share by id, loading a home and loading the current user.
 * Only fetchLocalHome switches dispatcher and keeps state, caching the last home it emitted.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.dsmclock.invitation.share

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

class InvitationShareViewModel : ViewModel() {
    val deviceRepo = DeviceRepo.INSTANCE
    val deviceLogRepo = DeviceLogRepo.INSTANCE
    val homeRepo = HomeRepo.INSTANCE
    val userRepo = UserRepo.INSTANCE
    var home: Home? = null
    suspend fun InvitationShareCancel(device: Device): Flow<BaseResponse<String>> =
        flow { emit(deviceRepo.InvitationShareCancel(device)) }


    fun fetchDeviceMacPwd(device: Device, type: String): Flow<BaseResponse<LockTimeEntity>> =
        flow { emit(deviceLogRepo.fetchDeviceMacPwd(device, type)) }

    fun getfetchShare(id: String): Flow<BaseResponse<String>> =
        flow { emit(deviceLogRepo.getfetchShare(id)) }

    fun fetchLocalHome(homeId: String): Flow<Home> {
        // flowOn covers this whole builder, so both the repository collection and the home
        // assignment run on the IO dispatcher.
        return flow {
            homeRepo
                .fetchLocalHome(homeId)
                .catch { e -> Log.d("TAG--", e.message ?: "") }
                .collect {
                    // Set before emitting, so home already holds the value by the time a collector
                    // receives it.
                    home = it
                    emit(it)
                }
        }.flowOn(Dispatchers.IO)
    }
    suspend fun getCurrentUser(): Flow<User> {
        // Reads the saved user_id string through SPUtil and looks that user up in the repository.
        val user_id = SPUtil.getString("user_id")
        return userRepo.fetchUser(user_id)
    }
}
