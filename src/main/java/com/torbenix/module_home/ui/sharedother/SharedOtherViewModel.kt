/*
 * Exposes two home queries to the UI: a flow that emits one repository wxtoken response for a home
 * and expiry, and the repository's local Home flow.
 */
package com.torbenix.module_home.ui.sharedother

import androidx.lifecycle.ViewModel

import com.torbenix.module_user.repo.HomeRepo
import com.torbenix.service_home.db.entity.Home

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

import pers.dpal.common.net.BaseResponse

class SharedOtherViewModel : ViewModel() {
    var homeRepo = HomeRepo.INSTANCE
    suspend fun wxtoken(homeId: String, expire: Long): Flow<BaseResponse<String>> = flow {
        emit(homeRepo.wxtoken(homeId, expire))
    }

    fun fetchHome(homeId: String): Flow<Home> = homeRepo.fetchLocalHome(homeId)
}
