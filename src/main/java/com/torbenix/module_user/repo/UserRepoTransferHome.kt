/*
 * Forwards the user id, home id, target account and code to userApi.transferHome inside
 * easyRequest, unchanged and in that order.
 */
package com.torbenix.module_user.repo

import kotlinx.coroutines.CoroutineScope

import pers.dpal.common.extension.easyRequest

internal suspend fun CoroutineScope.transferHome(
  repo: UserRepo,
  userId: String,
  homeId: String,
  targetAccount: String,
  code: String
) = easyRequest { repo.userApi.transferHome(userId, homeId, targetAccount, code) }
