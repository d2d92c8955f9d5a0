/*
 * Sends the given id to userApi2's setUnBindCoolFlag call within the caller's scope and returns
 * the easyRequest result unchanged.
 */
package com.torbenix.module_user.repo

import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest

internal class SetUnBindCoolFlagRequest(private val repo: UserRepo, private val id: String) {
    suspend operator fun invoke(scope: CoroutineScope) = scope.easyRequest { repo.userApi2.setUnBindCoolFlag(id) }
}
