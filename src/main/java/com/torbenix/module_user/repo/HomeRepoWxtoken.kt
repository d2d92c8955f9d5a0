package com.torbenix.module_user.repo

import kotlinx.coroutines.coroutineScope
import pers.dpal.common.extension.easyRequest
import pers.dpal.common.net.BaseResponse

/**
 * Request completes before this returns, inside its own coroutine scope.
 */
internal suspend fun HomeRepo.wxtoken(
    homeId: String,
    expire: Long
) = coroutineScope {

    easyRequest(wxtokenBlock(homeId, expire))
}

/**
 * The wx token request for this home as a block for easyRequest; expire is passed through unchanged.
 */
internal fun HomeRepo.wxtokenBlock(homeId: String, expire: Long): suspend () -> BaseResponse<String> =
    { homeApi.wxtoken(homeId, expire) }
