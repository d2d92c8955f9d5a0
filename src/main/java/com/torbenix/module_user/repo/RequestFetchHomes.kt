/*
 * Runs the home fetch, with its local cache update, through easyRequest.
 */
package com.torbenix.module_user.repo

import kotlinx.coroutines.CoroutineScope

import pers.dpal.common.extension.easyRequest

suspend fun CoroutineScope.requestFetchHomes(repo: HomeRepo, appUserId: String) =
    easyRequest { fetchHomesCall(repo, appUserId) }
