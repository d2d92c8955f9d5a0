/*
 * Runs a paged, status-filtered shared-user request through easyRequest against the repo's QRApi
 * service.
 */
package com.torbenix.module_user.repo

import kotlinx.coroutines.CoroutineScope

import pers.dpal.common.extension.easyRequest

suspend fun CoroutineScope.requestSharedUsers(
    repo: HomeRepo,
    homeId: String,
    status: Int,
    pageNo: Long,
    pageSize: Long,
) =
    easyRequest { getSharedUsersCall(repo.QRApi, homeId, status, pageNo, pageSize) }
