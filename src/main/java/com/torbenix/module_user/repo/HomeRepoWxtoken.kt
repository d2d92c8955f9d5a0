package com.torbenix.module_user.repo

import kotlinx.coroutines.coroutineScope
import pers.dpal.common.extension.easyRequest

/**
 * Request completes before this returns, inside its own coroutine scope.
 */
internal suspend fun HomeRepo.wxtoken(
    homeId: String,
    expire: Long
) = coroutineScope {

    val function = wxtokenBlock(homeId, expire)

    easyRequest(function)
}
