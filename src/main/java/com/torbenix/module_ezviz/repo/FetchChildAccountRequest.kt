/*
 * Looks up the Ezviz child account tied to a home on the IO dispatcher, wrapped by easyRequest,
 * and returns the raw response.
 */
package com.torbenix.module_ezviz.repo

import android.text.TextUtils
import com.torbenix.module_ezviz.db.entity.EzvizChildAccount
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pers.dpal.common.extension.easyRequest

/**
 * 获取子账号ID
 */
internal suspend fun EzvizRepo.requestChildAccount(homeId: String) = withContext(Dispatchers.IO) {
    easyRequest {
        val response = ezvizApi.fetchChildAccountId(homeId)
        if (response.success) {
            val serviceChildAccountId = response.dataObject
            // TextUtils.isEmpty treats both null and "" as empty, so only a real ezvizId gets
            // stored.
            if (serviceChildAccountId != null && !TextUtils.isEmpty(serviceChildAccountId.ezvizId)) {
                val ezvizChildAccount = EzvizChildAccount(serviceChildAccountId.ezvizId, homeId, null)
                childAccountDao.insert(ezvizChildAccount)
            }
        }
        response
    }
}
