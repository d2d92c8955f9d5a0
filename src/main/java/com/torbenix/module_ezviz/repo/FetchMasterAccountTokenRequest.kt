/*
 * Fetches the master account token on the IO dispatcher and, on success, installs it with its
 * expiry into the EZOpenSDK singleton.
 */
package com.torbenix.module_ezviz.repo

import com.videogo.openapi.EZOpenSDK
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pers.dpal.common.extension.easyRequest

/**
 * 获取主账号token
 */
internal suspend fun EzvizRepo.requestMasterAccountToken() = withContext(Dispatchers.IO) {
    easyRequest {
        val response = ezvizApi.fetchMasterAccountToken()
        if (response.success) {
            // The data holds two parts split by '&': the token first, then an expiry parsed as a
            // Long.
            val split = response.dataObject!!.split("&")
            EZOpenSDK.getInstance().setAccessToken(split[0])
            EZOpenSDK.getInstance().ezAccessToken.expire = split[1].toLong()
        }
        response
    }
}
