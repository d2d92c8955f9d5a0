/*
 * Updates one status value for a list of user ids under a home through
 * QRApi.modifySharedUsersStatus, wrapped in easyRequest.
 */
package com.torbenix.module_user.repo

import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest

/**
 * wxUserId is typed List<*>, so Gson serializes whatever element type the caller passes.
 */
suspend fun CoroutineScope.modifySharedUsersStatus(repo: HomeRepo, homeId:String, status:Int,wxUserId:List<*>) = easyRequest {
    modifySharedUsersStatusRequest(repo, homeId,status,wxUserId)
}

// The user id list is sent as a JSON string
private suspend fun modifySharedUsersStatusRequest(repo: HomeRepo, homeId:String, status:Int,wxUserId:List<*>) = repo.QRApi.modifySharedUsersStatus(homeId,status, Gson().toJson(wxUserId))
