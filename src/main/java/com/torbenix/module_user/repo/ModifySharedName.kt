/*
 * Sends an id and a new name to QRApi.modifySharedName, running the call inside easyRequest from
 * the caller's coroutine scope.
 */
package com.torbenix.module_user.repo

import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest

suspend fun CoroutineScope.modifySharedName(repo: HomeRepo, id:String, name:String) = easyRequest {
    modifySharedNameRequest(repo, id,name)
}

private suspend fun modifySharedNameRequest(repo: HomeRepo,id:String, name:String) = repo.QRApi.modifySharedName(id,name)
