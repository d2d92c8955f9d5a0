/*
 * Sends a phone number and code to userApi.verifyCode, wrapped in easyRequest.
 */
package com.torbenix.module_user.repo

import kotlinx.coroutines.CoroutineScope

import pers.dpal.common.extension.easyRequest

internal suspend fun CoroutineScope.verifyCode(repo: UserRepo, phoneNumber: String, code: String) =
  easyRequest { repo.userApi.verifyCode(phoneNumber, code) }
