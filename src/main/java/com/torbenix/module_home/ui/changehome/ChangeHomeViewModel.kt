/*
 * Builds, for the current user's locally stored homes, a list that pairs each home with a flag
 * taken from its gateway's defend status. The repository flow is collected inside a new flow. Each
 * emission is mapped through the device service that ARouter looks up, and the whole chain runs on
 * the IO dispatcher.
 */
package com.torbenix.module_home.ui.changehome

import android.util.Log
import androidx.lifecycle.ViewModel
import com.alibaba.android.arouter.launcher.ARouter
import com.torbenix.module_home.bean.HomeDelegate
import com.torbenix.module_home.repo.RoomRepo
import com.torbenix.module_user.repo.HomeRepo
import com.torbenix.service_device.service.DeviceService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import pers.dpal.common.util.SPUtil

class ChangeHomeViewModel : ViewModel() {

    val homeRepo = HomeRepo.INSTANCE

    val roomRepo = RoomRepo.INSTANCE

    fun fetchLocalHomes(): Flow<ArrayList<HomeDelegate>> = flow {
            homeRepo.fetchLocalHomes(SPUtil.getString(SPUtil.USER_ID))
                .catch {
                    // Upstream errors are only logged here, so a failing repository flow ends the
                    // outer flow without emitting anything.
                    Log.d("TAG--",it.message?:"")
                }
                .collect {
                val homeDelegates: ArrayList<HomeDelegate> = arrayListOf()
                // An empty home list skips the service lookup but still emits an empty list.
                if (it.isNotEmpty()) {
                    val service =
                        ARouter.getInstance().navigation(DeviceService::class.java)
                    it.forEach { home ->
                        val gw = service.fetchHomeGateway(home.id)
                        // a missing gateway counts as not armed
                        val safe = gw?.defendStatus == "01"
                        homeDelegates.add(HomeDelegate(home, safe))
                    }
                }
                // One list is emitted for each repository emission, so later changes to the stored
                // homes produce fresh lists.
                emit(homeDelegates)
            }

    }.flowOn(Dispatchers.IO)
}
