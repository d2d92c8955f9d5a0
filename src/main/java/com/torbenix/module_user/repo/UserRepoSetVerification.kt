/*
 * Sends the sn value to userApi2.setVerification through easyRequest and returns whatever
 * easyRequest yields.
 */
package com.torbenix.module_user.repo

import kotlinx.coroutines.CoroutineScope

import pers.dpal.common.extension.easyRequest

internal suspend fun CoroutineScope.setVerification(repo: UserRepo, sn: String) =
  easyRequest { repo.userApi2.setVerification(sn) }
