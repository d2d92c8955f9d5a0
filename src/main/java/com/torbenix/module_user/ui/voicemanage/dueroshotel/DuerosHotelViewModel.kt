/*
 * Exposes hotel entries to the view layer by wrapping each UserRepo hotel call in a one-value
 * Flow.
 */
package com.torbenix.module_user.ui.voicemanage.dueroshotel

import androidx.lifecycle.ViewModel
import com.torbenix.module_user.entity.DuerosHotelParam
import com.torbenix.module_user.repo.UserRepo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import pers.dpal.common.net.BaseResponse

class DuerosHotelViewModel : ViewModel() {
    /**
     * All four methods delegate to this shared repository instance.
     */
    val userRepo: UserRepo = UserRepo.INSTANCE


    /**
     * The flow is cold, so the repository call runs only when collected, and again on each new
     * collection.
     */
    fun addHotelDueros(param: DuerosHotelParam): Flow<BaseResponse<DuerosHotelParam>> {
        return flow { emit(userRepo.addHotelDueros(param)) }
    }

    /**
     * Declared suspend, so callers need a coroutine even to obtain the flow.
     */
    suspend fun getHotelDueros(): Flow<BaseResponse<List<DuerosHotelParam>>> {
        return flow { emit(userRepo.getHotelDueros()) }
    }

    suspend fun modifyHotelDueros(param: DuerosHotelParam): Flow<BaseResponse<DuerosHotelParam>> {
        return flow { emit(userRepo.modifyHotelDueros(param)) }
    }

    suspend fun delHotelDueros(id: String): Flow<BaseResponse<String>> {
        return flow { emit(userRepo.delHotelDueros(id)) }
    }
}
