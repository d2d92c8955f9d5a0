/*
 * Runs the shared-user delete call through easyRequest, using the repo's QRApi service.
 */
package com.torbenix.module_user.repo

import kotlinx.coroutines.CoroutineScope

import pers.dpal.common.extension.easyRequest

suspend fun CoroutineScope.requestDeleteSharedUsers(repo: HomeRepo, homeId: String, wxUserId: List<String>) =
    easyRequest { deleteSharedUsersCall(repo.QRApi, homeId, wxUserId) }
