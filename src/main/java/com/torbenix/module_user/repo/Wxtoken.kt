/*
 * Requests a token for a home from QRApi.wxtoken with a Long expire value, running the call inside
 * easyRequest.
 */
package com.torbenix.module_user.repo

import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest

suspend fun CoroutineScope.wxtoken(repo: HomeRepo,homeId:String,expire:Long) = easyRequest {
        wxtokenRequest(repo, homeId,expire)
}

private suspend fun wxtokenRequest(repo: HomeRepo,homeId:String,expire: Long) = repo.QRApi.wxtoken(homeId,expire)
