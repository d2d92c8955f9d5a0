/*
 * Fetches the accounts a home is shared with from homeApi.sharedAccountList by home id, wrapped in
 * easyRequest for the caller's scope.
 */
package com.torbenix.module_user.repo

import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest

suspend fun CoroutineScope.sharedAccountList(repo: HomeRepo, homeId: String) = easyRequest {
    sharedAccountListRequest(repo, homeId)
}

private suspend fun sharedAccountListRequest(
    repo: HomeRepo,
    homeId: String
) = repo.homeApi.sharedAccountList(homeId)
