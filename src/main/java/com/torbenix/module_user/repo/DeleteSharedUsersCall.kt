/*
 * Sends a home's shared-user ids to the delete endpoint as one JSON array string.
 */
package com.torbenix.module_user.repo

import com.torbenix.module_home.net.HomeApiService
import com.google.gson.Gson

suspend fun deleteSharedUsersCall(service: HomeApiService, homeId: String, wxUserId: List<String>) =
    service.deleteSharedUsers(homeId, Gson().toJson(wxUserId))
