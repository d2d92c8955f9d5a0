/*
 * Holds an id; invoking it in a scope passes a SynchronizationRequest built from it to
 * easyRequest.
 */
package com.torbenix.module_user.repo

import kotlinx.coroutines.CoroutineScope

import pers.dpal.common.extension.easyRequest

class SynchronizationBlock(val repo: UserRepo, val id: String) {
    suspend operator fun invoke(scope: CoroutineScope) =
        easyRequest(scope, SynchronizationRequest(this))
}
