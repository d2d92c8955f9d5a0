/*
 * Requests one page of a home's shared users, filtered by status.
 */
package com.torbenix.module_user.repo

import com.torbenix.module_home.net.HomeApiService

suspend fun getSharedUsersCall(
    service: HomeApiService,
    homeId: String,
    status: Int,
    pageNo: Long,
    pageSize: Long,
) =
    service.getSharedUsers(homeId, status, pageNo, pageSize)
