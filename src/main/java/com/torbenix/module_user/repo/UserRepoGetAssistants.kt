/*
 * Fetches assistants through userApi inside easyRequest, run on the caller's scope.
 */
package com.torbenix.module_user.repo

import kotlinx.coroutines.CoroutineScope

import pers.dpal.common.extension.easyRequest

suspend fun UserRepo.getAssistants(scope: CoroutineScope) = easyRequest(scope) { userApi.getAssistants() }
