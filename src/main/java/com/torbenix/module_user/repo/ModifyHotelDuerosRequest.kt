/*
 * Sends the given DuerosHotelParam through userApi2 within the caller's coroutine scope and
 * returns what easyRequest yields; nothing is stored locally.
 */
package com.torbenix.module_user.repo

import com.torbenix.module_user.entity.DuerosHotelParam
import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest

internal class ModifyHotelDuerosRequest(private val repo: UserRepo, private val param: DuerosHotelParam) {
    suspend operator fun invoke(scope: CoroutineScope) = scope.easyRequest {
        repo.userApi2.modifyHotelDueros(param)
    }
}
