/*
 * Shares a home with a target account through homeApi.shareOtherAccount, wrapped in easyRequest.
 */
package com.torbenix.module_user.repo

import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest
import pers.dpal.common.util.SPUtil

suspend fun CoroutineScope.shareHome(repo: HomeRepo, homeId: String, targetAccount: String, code: String) =
    easyRequest { shareHomeRequest(repo, homeId, targetAccount, code) }

/**
 * The sharing user's id is not a parameter; it is read from SPUtil under "user_id" on each call.
 */
private suspend fun shareHomeRequest(
    repo: HomeRepo,
    homeId: String,
    targetAccount: String,
    code: String
) = repo.homeApi.shareOtherAccount(SPUtil.getString("user_id"), homeId, targetAccount, code)
