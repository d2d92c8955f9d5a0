package com.torbenix.module_user.repo

import com.torbenix.service_home.db.entity.Home
import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest
import pers.dpal.common.net.BaseResponse

/**
 * Runs the home update through easyRequest; the server response is what the wrapper receives.
 */
suspend fun CoroutineScope.modifyHome(repo: HomeRepo, home: Home) = easyRequest {
    modifyHomeRequest(repo, home)
}

private suspend fun modifyHomeRequest(repo: HomeRepo, home: Home): BaseResponse<Boolean> {
    return modifyHomeCall(repo, home)
}
