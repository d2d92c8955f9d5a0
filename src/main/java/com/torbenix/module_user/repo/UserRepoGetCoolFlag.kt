/*
 * Fetches the cool flag from userApi2 inside easyRequest, taking only the scope.
 */
package com.torbenix.module_user.repo

import kotlinx.coroutines.CoroutineScope

import pers.dpal.common.extension.easyRequest

suspend fun UserRepo.getCoolFlag(scope: CoroutineScope) =
    easyRequest(scope) { userApi2.getCoolFlag() }
